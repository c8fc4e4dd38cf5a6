#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks the support library AARs, makes R and the resource
# apk with Debian's aapt, writes Robolectric's test_config.properties and builds the native stand-ins.
set -e
out=target; res=(-S src/main/res -S stubs/res); pkgs=()
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/native"
for a in "$out"/aar/*.aar; do
  d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1); [ -n "$p" ] && pkgs+=("$p")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes" -x 'META-INF/*'
done
for a in "$out"/aar-test/*.aar; do
  [ -e "$a" ] || continue
  unzip -p "$a" classes.jar > "${a%.aar}.jar"; unzip -qo "${a%.aar}.jar" -d "$out/test-classes" -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"
top=$(pwd)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$top/$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.lorritor.phototranslatejun
EOF
# native stand-ins (stubs/native/*.c → target/native/lib<name>.so)
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  n=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/native/lib$n.so" "$c"
done
