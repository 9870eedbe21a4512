#!/usr/bin/env bash
# Runs before compiling (mvn generate-sources), from the project's root:
# 1. unpacks the AAR libraries: their classes go to target/aar-classes (for kotlinc) and target/classes,
#    test-only AARs to target/test-classes; their res folders feed aapt;
# 2. copies src/main/java, less the files and folders listed in build/not-built.txt, to the folder
#    that Maven compiles;
# 3. aapt compiles the resources (and packs src/main/assets) into target/resources.ap_ (read by Robolectric) and writes R;
# 4. writes BuildConfig and the kotlinx.android.synthetic view accessors of each layout.
set -euo pipefail
t=target gen=target/generated-sources
mkdir -p "$t/aar-classes" "$t/classes" "$t/test-classes" "$gen/r" "$gen/src"
res=(-S src/main/res) pkgs=(com.zennorex.appbase)
for f in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}; rm -rf "$d"; unzip -q -o "$f" -d "$d"
  case $f in */test/*) outs=("$t/test-classes") ;; *) outs=("$t/aar-classes" "$t/classes") ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    for o in "${outs[@]}"; do unzip -q -o "$j" -d "$o" -x "META-INF/*" || [ $? -eq 11 ]; done
  done
  case $f in */main/*) if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi ;; esac
done
rm -rf "$gen/src"; mkdir -p "$gen/src"
tar -C src/main/java -cf - --exclude-from=build/not-built.txt . | tar -C "$gen/src" -xf -
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p "$gen/r/com/welrenor/duomiread"
cat > "$gen/r/com/welrenor/duomiread/BuildConfig.java" <<JAVA
package com.welrenor.duomiread;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.welrenor.duomiread";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 19;
    public static final String VERSION_NAME = "1.9";
    public static final String BASE_URL = "${APP_SERVER:-http://localhost:8090/}";
}
JAVA
[ ! -d src/main/res/layout ] || java build/Synthetic.java src/main/res/layout "$gen/synthetic" com.welrenor.duomiread
