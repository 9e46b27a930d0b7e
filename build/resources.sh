#!/usr/bin/env bash
# Called by Maven (generate-sources) with the build directory. It unpacks each AAR in $1/aar and
# puts the library's classes into $1/classes; then Debian's aapt links the app's resources with
# the libraries' into R classes ($1/generated-sources/r) and a resource apk, which Robolectric
# finds through com/android/tools/test_config.properties on the test class path.
set -euo pipefail
target=$1
project=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=() packages=()
for aar in "$target"/aar/*.aar; do
    lib=${aar%.aar}/
    rm -rf "$lib" && mkdir -p "$lib" && (cd "$lib" && jar xf "$aar")
    for jar in "$lib"classes.jar "$lib"libs/*.jar; do
        [[ -f $jar ]] && (cd "$target/classes" && jar xf "$jar")
    done
    if [[ -d ${lib}res ]]; then
        # aapt v1 reads <item type="id"/>, not the newer <id/> tag.
        find "${lib}res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "${lib}res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${lib}AndroidManifest.xml" | head -n 1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$project/src/main/AndroidManifest.xml" -S "$project/src/main/res" \
    "${res_args[@]}" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$project/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.elnoto.moneymanager
EOF
