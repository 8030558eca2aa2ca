#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aars and makes the R classes and the resource apk
# with Debian's aapt (packages aapt, android-framework-res). Called by pom.xml: android-build.sh TARGET
set -euo pipefail
target=$1
rm -rf "$target/aar"
res=(-S src/main/res)
assets=()
packages=co.cynera.commonutils
for scope in main test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    [ "$scope" = main ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ] && assets+=(-A "$dir/assets")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/resources.ap_"
