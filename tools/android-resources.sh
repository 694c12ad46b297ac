#!/usr/bin/env bash
# Android's part of the Maven build (run by the pom in generate-sources):
# puts each unpacked AAR's classes on the class path, builds R and the resource apk with aapt,
# writes Robolectric's test_config.properties and the Kotlin compiler's view of the sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAR=$T/aar
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $GEN

for f in $T/aar-files/*.aar; do
  d=$AAR/$(basename "$f" .aar)
  [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
done

res_args=()
packages=()
for d in "$AAR"/*/; do
  d=${d%/}
  dest=$T/classes
  [ "$(basename "$d")" = monitor ] && dest=$T/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
    # Kotlin finds top-level functions (viewModelScope...) through the jar's .kotlin_module
    [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$dest" 2>/dev/null || true; }
  done
  [ "$dest" = $T/test-classes ] && continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt rejects android: attributes that are declared again with a format
    for v in "$d"/res/values*/values*.xml; do
      [ -f "$v" ] && sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' "$v"
    done
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I $FRAMEWORK -J $GEN -F $T/resources.apk --extra-packages "$extra"

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.system.essentials
EOF

# The Kotlin compiler sees the sources that are not on the pom's exclusion list.
rm -rf $T/kt-src
mkdir -p $T/kt-src
excludes=$(sed -n 's:.*<exclude>\(.*\)</exclude>.*:\1:p' pom.xml | grep -v StartApp || true)
(cd src/main/java && find . -name '*.java' -o -name '*.kt') | sed 's:^\./::' | while read -r f; do
  grep -qxF "$f" <<<"$excludes" && continue
  mkdir -p "$T/kt-src/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$T/kt-src/$f"
done
