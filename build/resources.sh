#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs are copied into target/aars: unpacks each, puts its
# classes.jar on the class path (target/classes) and compiles the app's resources together with
# the AARs' with Debian's aapt into R classes (target/generated-sources/r) and target/resources.ap_,
# the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
gen=target/generated-sources/r
mkdir -p target/classes "$gen"
res=(-S src/main/res)
packages=z.sye.space.library
for file in target/aars/*.aar; do
    aar=${file%.aar}
    unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d target/classes
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$packages" \
    -F target/resources.ap_
