#!/usr/bin/env bash
# Makes R and the resource table (aapt) from the app's res/ and manifest, linked with the resources of the AAR
# libraries, whose classes read their own R at run time. Called by the pom: link-resources.sh TARGET_DIR FRAMEWORK_RES
set -e
T="$1"; S=(); P=""
for a in "$T"/aar/*.aar; do
  d="$T/aar-res/$(basename "$a" .aar)"
  rm -rf "$d"; mkdir -p "$d"
  unzip -oq "$a" 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  if [ -d "$d/res" ]; then
    S+=(-S "$d/res")
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M "$(dirname "$0")/src/main/AndroidManifest.xml" \
  -S "$(dirname "$0")/src/main/res" "${S[@]}" --extra-packages "${P#:}" -I "$2" -F "$T/resources.ap_"
