#!/usr/bin/env bash
# Links the app's resources with Debian's aapt2 and makes the R classes that javac compiles.
#  - AARs (target/libs/*.aar): classes.jar and libs/*.jar unzipped into target/classes, res/ compiled;
#    test-scope AARs (target/test-libs/*.aar): classes unzipped into target/test-classes.
#  - apklibs (target/libs/*.apklib): src/ unzipped into target/generated-sources/apklib, res/ compiled.
#  - src/main/ids/cn/mitenix/kartor3/R.java is the id table: it becomes aapt2's --stable-ids file,
#    so every linked resource keeps the id R.java gives it.
# Usage: link-resources.sh BASEDIR BUILDDIR FRAMEWORK_RES_APK
set -euo pipefail
base=$1; out=$2; framework=$3
pkg=cn.mitenix.kartor3
work=$out/res-work
rm -rf "$work" "$out/generated-sources/r" "$out/generated-sources/apklib"
mkdir -p "$work/flat" "$work/unpacked" "$out/classes" "$out/test-classes" \
    "$out/generated-sources/r" "$out/generated-sources/apklib"

manifest_package() {
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1
}

unzip_jar() { # a jar's classes into a folder; an empty jar makes unzip exit 11
    unzip -qo "$1" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
}

extra=()
lib_flats=()
for lib in "$out"/libs/*.aar "$out"/libs/*.apklib; do
    [ -e "$lib" ] || continue
    name=$(basename "$lib")
    dir=$work/unpacked/$name
    mkdir -p "$dir"
    unzip -qo "$lib" -d "$dir"
    case $name in
        *.aar)
            [ -f "$dir/classes.jar" ] && unzip_jar "$dir/classes.jar" "$out/classes"
            for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip_jar "$jar" "$out/classes"; done
            ;;
        *.apklib)
            cp -r "$dir/src/." "$out/generated-sources/apklib/"
            ;;
    esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$work/flat/$name.zip"
        lib_flats+=(-R "$work/flat/$name.zip")
        extra+=("$(manifest_package "$dir/AndroidManifest.xml")")
    fi
done
for lib in "$out"/test-libs/*.aar; do
    [ -e "$lib" ] || continue
    dir=$work/unpacked/test-$(basename "$lib")
    mkdir -p "$dir"
    unzip -qo "$lib" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip_jar "$dir/classes.jar" "$out/test-classes"
done

aapt2 compile --dir "$base/src/main/res" -o "$work/flat/app.zip"

link() { # link ARGS...: the common aapt2 link call
    local assets=()
    [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
    aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
        "${lib_flats[@]}" -R "$work/flat/app.zip" "${assets[@]}" "$@"
}

# First pass: learn the real names (a style AppTheme.Dark is field AppTheme_Dark in R).
link --emit-ids "$work/emitted-ids.txt" -o "$work/first.ap_"
python3 "$base/build/stable_ids.py" ids "$base/src/main/ids/$(echo $pkg | tr . /)/R.java" \
    "$work/emitted-ids.txt" "$work/stable-ids.txt"

# Second pass: every resource gets R.java's id.
extra_csv=$(IFS=:; echo "${extra[*]}")
link --stable-ids "$work/stable-ids.txt" --java "$out/generated-sources/r" \
    ${extra_csv:+--extra-packages "$extra_csv"} -o "$out/resources.ap_"
python3 "$base/build/stable_ids.py" check "$base/src/main/ids/$(echo $pkg | tr . /)/R.java" \
    "$out/generated-sources/r/$(echo $pkg | tr . /)/R.java"
