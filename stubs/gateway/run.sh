#!/bin/bash
# Starts the stand-in gateway and unit (stubs/gateway/standin) on this machine's loopback.
# Arguments go to it: [--host 127.0.0.1] [--port 56747] [--type lanc|season] [--version R1.6.2] [--pin 0]
set -e
cd "$(dirname "$0")/../.."
P=$(mvn -B -q -Dstyle.color=never dependency:build-classpath -Dmdep.outputFile=/dev/stdout -Dmdep.includeArtifactIds=protobuf-java)
O=target/standin; rm -rf $O; mkdir -p $O/proto $O/classes
protoc -Isrc/main/proto --java_out=$O/proto src/main/proto/*.proto
javac -nowarn -d $O/classes -cp "$P" $(find $O/proto stubs/gateway -name '*.java')
exec java -cp "$P:$O/classes" standin.GatewayStandIn "$@"
