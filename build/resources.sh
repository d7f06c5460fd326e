#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven fetched into target/aar,
# puts their classes on the class path (target/classes) and makes every R class and the binary
# resources (target/resources.ap_, read by Robolectric) with Debian's aapt.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen" "$target/classes"
res=(-S "$base/src/main/res")
pkgs=com.tencent.tmsecure.dksdk:com.yj.mcsdk
for f in "$target"/aar/*.aar; do
    d=${f%.aar}
    rm -rf "$d"
    unzip -q -o "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then
        unzip -q -o "$d/classes.jar" -d "$target/classes"
    fi
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
    fi
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
done
assets=()
if [ -d "$base/src/main/assets" ]; then
    assets=(-A "$base/src/main/assets")
fi
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$pkgs"
