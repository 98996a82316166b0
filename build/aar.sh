#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (classes.jar into target/classes,
# test-only ones into target/test-classes) and builds R and target/resources.apk with aapt.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
RES=(); PAQ=()
for f in $T/aar/main/*.aar $T/aar/test/*.aar; do
  [ -e "$f" ] || continue
  d=$T/aar-x/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  case $f in */main/*) c=$T/classes ;; *) c=$T/test-classes ;; esac
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $c
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
    PAQ+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PAQ[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.apk \
  "${ASSETS[@]}" ${EXTRA:+--extra-packages "$EXTRA"}
