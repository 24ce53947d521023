#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-clean-plugin has emptied
# target/aar and maven-dependency-plugin has copied every resolved AAR to
# target/aar/main/*.aar (compile/runtime scope) and target/aar/test/*.aar (test scope only).
#  1. unzips each AAR to target/aar/{main,test}/<name>/
#  2. links src/main/res, stubs/res (the stand-ins' resources) and src/main/assets + every main
#     AAR's res/ with Debian's aapt (1) against the API 29 framework-res.apk
#     -> target/aapt/resources.ap_, plus R.java for the app package and for every AAR's package
#     -> target/generated-sources/aapt
#  3. extracts each AAR's classes.jar (and libs/*.jar): main AARs into target/classes,
#     test-only AARs into target/test-classes, so both class paths see them
# usage: aapt.sh BASEDIR BUILD_DIRECTORY
set -euo pipefail
BASE=$1
TARGET=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$TARGET/generated-sources/aapt
OUT=$TARGET/aapt

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

res_args=(-S "$BASE/src/main/res" -S "$BASE/stubs/res")   # first -S wins on conflicts: the app overrides libraries
packages=()
for scope in main test; do
  dest=$TARGET/classes
  [ $scope = test ] && dest=$TARGET/test-classes
  mkdir -p "$dest"
  for aar in "$TARGET/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" 'AndroidManifest.xml' 'classes.jar' 'libs/*' 'res/*' -d "$dir" 2>/dev/null || [ $? -eq 11 ]  # 11: a pattern matched nothing (its notice is dropped)
    if [ $scope = main ]; then
      if [ -d "$dir/res" ]; then
        # aapt2 shorthand that aapt 1 rejects ("Found tag id where item is expected")
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
          sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
      fi
      packages+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done

packages+=(com.lxj.xpopup)                # the XPopup stand-in in stubs/ has its own R

rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -A "$BASE/src/main/assets" \
  "${res_args[@]}" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
