#!/usr/bin/env bash
# Build step (generate-sources): puts each AAR's classes on the class path, links the app's
# resources with the AARs' into target/resources.ap_ with Debian's aapt, generates the libraries'
# R classes, and makes the replacement servers' TLS key and the trust store the app is run with.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/gen"
mkdir -p "$T/aar" "$T/gen" "$T/classes" "$T/stubs"
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads no <id name="x"/> in values files
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" -F "$T/resources.ap_" \
  -A src/main/assets --extra-packages "$extra"
# The app's own R is the given src/main/java/com/melmenex/connec/pxys/R.java
rm -f "$T/gen/com/melmenex/connec/pxys/R.java"

# TLS for the replacement servers: a key for the code's host names, and a trust store holding it.
if [ ! -f "$T/stubs/truststore.jks" ]; then
  san="dns:api.service.example,dns:ipinfo.io,dns:ip-api.com,dns:t.vpnnode.example,dns:localhost"
  keytool -genkeypair -keystore "$T/stubs/server.jks" -storepass changeit -keypass changeit -alias server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.service.example" -ext "SAN=$san" >/dev/null 2>&1
  keytool -exportcert -keystore "$T/stubs/server.jks" -storepass changeit -alias server -file "$T/stubs/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$T/stubs/truststore.jks" -storepass changeit -alias server \
    -file "$T/stubs/server.crt" >/dev/null 2>&1
fi
