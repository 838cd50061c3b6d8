#!/usr/bin/env bash
# Makes R (the app's and each AAR's) and the resource package with Debian's aapt.
# usage: aapt.sh <unpacked AARs> <R source dir> <resource package>
set -euo pipefail
aars=$1 gen=$2 apk=$3
args=() packages=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" ${extra:+--extra-packages "$extra"}
echo "aapt: R made in $gen for com.daldalia.mapp${extra:+:$extra}"
