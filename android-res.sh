#!/usr/bin/env bash
# Run by pom.xml in generate-sources, after copy-dependencies:
# unpacks the AARs' classes onto the class paths and links the resources with aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "android-res.sh: needs aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2; exit 1; }

rm -rf "$T/aar-unpacked"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/android"
res=() pkgs=()
for scope in main test; do
  if [ "$scope" = main ]; then out="$T/classes"; else out="$T/test-classes"; fi
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar-unpacked/$(basename "$aar" .aar)"
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    if [ -d "$d/res" ]; then
      # aapt 1 with the API-29 framework: no android:lStar (API 31), no aapt2-style <id name="x"/>
      find "$d/res" -name '*.xml' -exec sed -i \
        -e '/<attr name="android:lStar"/d' \
        -e 's/ android:lStar="[^"]*"//g' \
        -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
      res+=(-S "$d/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  done
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/android/resources.ap_"

# Robolectric (binary resources mode) finds the app's manifest and resources through this file
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=com.brivino.app
PROPS
