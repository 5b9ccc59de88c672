#!/bin/bash
# Starts the stand-in cloud (stubs/cloud/standin/cloud) on this machine's loopback: cloud API and
# sign-in on 127.0.0.1:443, connector on 127.0.0.2:443 relayed to the stand-in gateway.
# Arguments go to it: [--port 443] [--user NAME:PASSWORD:ROLE[,ROLE][:expired]]
# [--building ID:NAME:STREET:NUMBER:POSTCODE:CITY:COUNTRY] [--serial SERIAL] [--country NL]
# [--gateway 127.0.0.1:56747 | --no-connector] [--unhealthy]; --prepare only makes the key and run files.
# Key and run files (hosts, truststore.p12, pins/) are made in target/cloud-standin on first use.
set -e
cd "$(dirname "$0")/../.."
P=${GSON_JAR:-$(mvn -B -q -Dstyle.color=never dependency:build-classpath -Dmdep.outputFile=/dev/stdout -Dmdep.includeArtifactIds=gson)}
O=target/cloud-standin; mkdir -p $O/classes
javac -nowarn -d $O/classes -cp "$P" $(find stubs/cloud -name '*.java')
exec java -cp "$P:$O/classes" standin.cloud.CloudStandIn --run-dir $O "$@"
