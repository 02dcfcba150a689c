#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven lists into target/,
# puts their classes where javac, kotlinc and surefire look, and builds R and the
# resource table with Debian's aapt2 against the API 29 framework.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/aapt" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/assets"

unpack() { # $1: file listing AAR paths, $2: where their classes go
    local aar name
    { tr ':' '\n' < "$1"; echo; } | while read -r aar; do
        [ -n "$aar" ] || continue
        name=$(basename "$aar" .aar)
        if [ ! -d "$T/aar/$name" ]; then
            unzip -qo "$aar" -d "$T/aar/$name"
            for jar in "$T/aar/$name/classes.jar" "$T/aar/$name"/libs/*.jar; do
                [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
            done
        fi
        echo "$name"
    done
}

main_aars=$(unpack "$T/aars-main.txt" "$T/classes")
test_only=$(comm -13 <(tr ':' '\n' < "$T/aars-main.txt" | sort) <(tr ':' '\n' < "$T/aars-test.txt" | sort) | tr '\n' ':')
printf '%s' "$test_only" > "$T/aars-test-only.txt"
unpack "$T/aars-test-only.txt" "$T/test-classes" > /dev/null

libs=() packages=()
for name in $main_aars; do
    dir="$T/aar/$name"
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        [ -f "$T/aapt/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$T/aapt/$name.zip"
        libs+=(-R "$T/aapt/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"

rm -f "$T/aapt/app.zip"
aapt2 compile --dir src/main/res -o "$T/aapt/app.zip"
rm -rf "$T/generated-sources/r"/*
aapt2 link -o "$T/resources.ap_" --manifest src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -A "$T/assets" --auto-add-overlay --no-version-vectors \
    --java "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --output-text-symbols "$T/R.txt" "${libs[@]}" -R "$T/aapt/app.zip"
