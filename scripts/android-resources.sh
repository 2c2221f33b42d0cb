#!/bin/bash
# Unpacks the AARs that Maven copied (their classes onto the class paths, their res for aapt),
# makes R with Debian's aapt and writes Robolectric's test_config.properties.
# Usage: android-resources.sh <build directory> <framework-res.apk>
set -e
cd "$(dirname "$0")/.."
out=$1
framework=$2
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar-res"
res_args=()
packages=()
for scope in main test; do
  dest=$out/classes
  [ "$scope" = test ] && dest=$out/test-classes
  for aar in "$out"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$out/aar-res/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
rm -f "$out/generated-sources/r/com/evnenix/Manifest.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.evnenix
PROPS
