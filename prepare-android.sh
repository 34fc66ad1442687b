#!/usr/bin/env bash
# 解包 AAR：classes.jar 进入 target/classes（androidx.test 进入 target/test-classes），
# 再用 aapt 从 src/main/res 与各 AAR 的 res 生成 R.java 和 target/resources.ap_。
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/generated-sources/r" "$t/classes" "$t/test-classes"
res=() pkgs=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar-unpacked/$name"
    unzip -q -o "$aar" -d "$dir"
    dest="$t/classes"
    [[ $name == androidx.test* ]] && dest="$t/test-classes"
    [[ -f $dir/classes.jar ]] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$dest"
    if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
