#!/bin/bash
# Starts the app in Robolectric from its manifest (src/test/java/host/Start.java), with the stand-in
# gateway on loopback, and lets a person use it from the terminal: it prints the screen, then takes
# one action a line on standard input (tap <id-name|text>, type <id-name> <text>, back, wait <seconds>)
# and prints the screen again, until end of input. Options go to Maven, e.g. -o, -Dstart.gateway=season
# (or none, to use one started by stubs/gateway/run.sh), -Dstart.gateway.pin=1234, -Dstart.settle=500 (ms).
# Surefire does not hand its forked JVM this terminal, so the runner opens this process's own stdin and stdout.
cd "$(dirname "$0")"
exec mvn -B -q -Dstyle.color=never test -Dtest=host.Start -Dsurefire.failIfNoSpecifiedTests=false \
	-Dstart.in=/proc/$$/fd/0 -Dstart.out=/proc/$$/fd/1 "$@"
