#!/bin/bash
# Stand-in for the app's server (the real one is not reachable here): the build's steps around it.
#   server.sh prepare <basedir> <dir> <ip> <java.home>
#       stops this worktree's leftover server (<dir>/server.pid), makes the TLS keystore and truststore for
#       the hosts in stubs/hosts when missing, writes <dir>/hosts with <ip>, compiles the server.
#   server.sh wait <dir> <ip>
#       waits (30 s at most) until the server that the build started listens on <ip>:443.
set -e
log() { "$@" >> "$dir/build.log" 2>&1 || { cat "$dir/build.log" >&2; exit 1; }; }
case "$1" in
prepare)
    base=$2 dir=$3 ip=$4 bin=$5/bin
    mkdir -p "$dir"
    if [ -f "$dir/server.pid" ]; then
        pid=$(cat "$dir/server.pid")
        case "$(cat "/proc/$pid/cmdline" 2> /dev/null | tr '\0' ' ')" in
        *"server.StubServer "*" $dir "*)
            kill "$pid"
            for i in $(seq 50); do [ -d "/proc/$pid" ] || break; sleep 0.1; done ;;
        esac
        rm -f "$dir/server.pid"
    fi
    if [ ! -f "$dir/server.p12" ] || [ "$base/stubs/hosts" -nt "$dir/server.p12" ]; then
        rm -f "$dir/server.p12" "$dir/server.pem" "$dir/truststore.p12"
        san=$(grep -v '^#' "$base/stubs/hosts" | awk 'NF { printf "%sdns:%s", sep, $2; sep = "," }')
        log "$bin/keytool" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
            -ext "SAN=$san" -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
        log "$bin/keytool" -exportcert -rfc -alias stub -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.pem"
        log "$bin/keytool" -importcert -noprompt -alias stub -file "$dir/server.pem" \
            -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit
    fi
    sed "s/^127\.0\.0\.1\b/$ip/" "$base/stubs/hosts" > "$dir/hosts"
    if [ ! -f "$dir/classes/server/StubServer.class" ] \
        || [ -n "$(find "$base/stubs/server" -newer "$dir/classes/server/StubServer.class")" ]; then
        log "$bin/javac" -encoding UTF-8 -d "$dir/classes" "$base"/stubs/server/*.java
    fi
    ;;
wait)
    dir=$2 ip=$3
    for i in $(seq 300); do
        if [ -f "$dir/server.pid" ] && (exec 3<> "/dev/tcp/$ip/443") 2> /dev/null; then exit 0; fi
        sleep 0.1
    done
    echo "The stand-in server did not start on $ip:443 within 30 s (its output is above). If another" \
        "build holds that address, give this one its own: -Dstub.ip=127.0.0.N" >&2
    exit 1
    ;;
esac
