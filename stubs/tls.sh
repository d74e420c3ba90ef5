#!/bin/bash
# Stand-in TLS for app-config.example: a self-signed certificate for the stand-in server
# (server.jks) and a trust store holding it for the app's JVM (trust.jks). Usage: tls.sh DIR
set -e
dir=$1
mkdir -p "$dir"
[ -f "$dir/trust.jks" ] && exit 0
rm -f "$dir/server.jks" "$dir/server.cer"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=app-config.example -ext SAN=dns:app-config.example \
    -keystore "$dir/server.jks" -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias server -keystore "$dir/server.jks" -storepass changeit -file "$dir/server.cer"
keytool -importcert -alias server -file "$dir/server.cer" -keystore "$dir/trust.jks" -storepass changeit -noprompt
