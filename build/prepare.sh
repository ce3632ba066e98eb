#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path,
# compiles the app's resources with theirs through aapt (target/resources.ap_ for Robolectric)
# and writes R for com.ishugui, for each library package and for each R package the sources import.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar-x
GEN=${GEN:-$T/generated-sources/r}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $X

# 1. unpack each AAR once; its classes go to target/classes (test scope: target/test-classes)
for aar in $T/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  name=$(basename "$aar" .aar)
  dir=$X/$name
  [ -d "$dir" ] && continue
  NEW=1
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
done

# 2. the AARs' values as aapt 10 reads them
[ -n "${NEW:-}" ] && python3 build/dedup_attrs.py $X

# 3. aapt
RES_ARGS=(-S src/main/res)
PKGS=()
for dir in $X/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf $GEN && mkdir -p $GEN
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $GEN -F ${AP:-$T/resources.ap_}

# 4. R for the other packages: subclasses of the app's R, so one set of ids serves all
APP_R=$GEN/com/ishugui/R.java
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' $APP_R
CLASSES=$(sed -n 's/.*public static class \([a-z_]*\) {.*/\1/p' $APP_R)
SRC_PKGS=$(grep -rhoE '^import [a-z0-9_.]+\.R(\.[A-Za-z]+)?;' src/main/java $(ls -d stubs 2>/dev/null) | sed -E 's/import ([a-z0-9_.]+)\.R(\.[A-Za-z]+)?;/\1/' | sort -u) 
for pkg in $(printf '%s\n' "${PKGS[@]}" $SRC_PKGS | sort -u); do
  [ "$pkg" = com.ishugui ] && continue
  d=$GEN/$(echo "$pkg" | tr . /)
  mkdir -p "$d"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for c in $CLASSES; do echo "    public static final class $c extends com.ishugui.R.$c {}"; done
    echo "}"
  } > "$d/R.java"
done
