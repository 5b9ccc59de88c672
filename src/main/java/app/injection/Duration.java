/*
 * Formats a count of seconds in two ways: as a Message2 key with numeric arguments for localized
 * text, or as a compact string. Both use the same ranges: -1 means continuous, then seconds,
 * minutes and hours up to 255 hours.
 */
package app.injection;

public final class Duration {
    public final int seconds;

    public Duration(int seconds) {
        this.seconds = seconds;
    }

    public final Message2 toMessage() {
        if (seconds == -1) {
            return new Message2("_Continuously");
        } else if (seconds == 0) {
            return new Message2("");
        } else if (seconds < 60) {
            return new Message2("Android.secondsValue", new Object[] {seconds});
        } else if (seconds < 60 * 60) {
            return new Message2("Android.minutesAndSecondsValue", new Object[] {minutesPart(), seconds % 60 });
        } else if (seconds < 255 * 60 * 60) {
            return new Message2("Android.hoursAndMinutesAndSecondsValue", new Object[] { seconds / 3600, minutesPart(), seconds % 60 });
        } else {
            return new Message2("");
        }
    }

    @Override
    public final String toString() {
        if (seconds == -1) {
            return "Continuously";
        } else if (seconds == 0) {
            return "0s";
        } else if (seconds < 60) {
            return seconds + "s";
        } else if (seconds < 60 * 60) {
            return minutesPart() + "min" + seconds % 60 + 's';
        } else if (seconds < 255 * 60 * 60) {
            // Example: 3725 gives 3725 / 3600 = 1 hour, (3725 / 60) % 60 = 2 minutes and 3725 % 60
            // = 5 seconds, so 1h2m5s.
            return seconds / 60 / 60 + "h" + minutesPart() + "m" + seconds % 60 + 's';
        } else {
            return "?s";
        }
    }

    public final int minutesPart() {
        return (seconds / 60) % 60;
    }
}
