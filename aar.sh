#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied, puts their classes
# on the class path (target/classes, or target/aar/test-classes for test AARs, which surefire adds), and runs Debian's aapt
# over the app's and the AARs' resources to make the R classes and the resource apk Robolectric loads.
set -e
target=$1 gen=$2 framework=$3
unpack() { # $1 = folder of .aar files, $2 = classes folder
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    [ -d "$d" ] || { mkdir -p "$d"; (cd "$d" && jar xf "$f"); }
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$2" && jar xf "$j")
    done
  done
  rm -rf "$2/META-INF"
}
mkdir -p "$target/classes" "$target/aar/test-classes" "$target/test-classes" "$gen"
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/aar/test-classes"
res=() pk=com.zalmevex.mapbox:com.zalmevex.school.thematic.map:com.zalmevex.yb.welcome:com.mapbox.mapboxsdk
for d in "$target"/aar/main/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk="$pk:$p"
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$pk" -F "$target/resources.ap_"
# aapt writes Manifest.java for the app's own permission; the sources already hold it
rm -f "$gen/com/zalmevex/yb/hkxy/Manifest.java"
mkdir -p "$target/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zalmevex.yb.hkxy\n' \
  "$PWD/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
