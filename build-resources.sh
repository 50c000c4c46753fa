#!/usr/bin/env bash
# Called by Maven in generate-sources, from target/: unpacks each AAR that Maven copied, puts its
# classes where javac and surefire see them, and has Debian's aapt make R and the compiled
# resources that Robolectric loads. Arguments: project folder, framework-res.apk.
set -e
base=$1 framework=$2
unpack() { # folder of AARs, classes folder
  for f in "$1"/*.aar; do
    n=aar/$(basename "$f" .aar); mkdir -p "$n"; unzip -qo "$f" -d "$n"
    for j in "$n"/classes.jar "$n"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
  done
}
mkdir -p classes test-classes/com/android/tools generated-sources/r
unpack aars classes
unpack test-aars test-classes
res=() pkgs=
for f in aars/*.aar; do
  n=aar/$(basename "$f" .aar)
  [ ! -d "$n/res" ] || res+=(-S "$n/res")
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res[@]}" --extra-packages "${pkgs#:}" -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.raldazo.app.albboxl0kale33\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
