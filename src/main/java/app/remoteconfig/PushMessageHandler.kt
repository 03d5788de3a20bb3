package app.remoteconfig

import com.brivino.app.MyFirebaseMessagingService

/**
 * Push recebido: executa a verificação de atualização do serviço de mensagens.
 */
suspend fun pushMessageHandler(service: MyFirebaseMessagingService) {
    // Exceptions from the check are not caught here; they reach the caller.
    service.checkUpdateViaFcm()
}
