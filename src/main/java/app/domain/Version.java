/*
 * Represents a three-part version number with a one-letter prefix, built either from text such as
 * R1.2.3 or from a packed int. Versions are ordered by major, then minor, then patch, then prefix.
 * Both constructors fill the same final fields. Equality compares toString output, so two versions
 * are equal exactly when their text forms match.
 */
package app.domain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Version implements Comparable {

    public static final Logger LOGGER = LoggerFactory.getLogger(Version.class);

    public enum Prefix {
        U(0), D(1), P(2), R(3);

        /**
         * Empty or unknown text maps to U, so a version written without a prefix gets U.
         */
        public static Prefix fromString(String value) {
            if (value.equals("R"))
                return R;
            if (value.equals("P"))
                return P;
            if (value.equals("D"))
                return D;
            return U;
        }

        /**
         * Only 1 to 3 map to D, P and R; any other value gives U.
         */
        public static Prefix fromInt(int value) {
            switch (value) {
            case 3:
                return R;
            case 2:
                return P;
            case 1:
                return D;
            default:
                return U;
            }
        }

        private int value;

        Prefix(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The prefix is optional, the numbers may have any count of digits, and the anchors forbid
     * surrounding text.
     */
    public static final Pattern VERSION_PATTERN = Pattern.compile("^([UDPR]?)(\\d+)\\.(\\d+)\\.(\\d+)$");

    public final int patch;
    public final int minor;
    public final int major;
    public final Prefix prefix;

    public Version(String version) {
        Matcher matcher = VERSION_PATTERN.matcher(version);
        if (matcher.find()) {
            try {
                // note groupcount returns amount of groups. in 1.2.3 is reported as 4
                if (matcher.groupCount() == 4) {
                    prefix = Prefix.fromString(matcher.group(1));
                    major = Integer.parseInt(matcher.group(2));
                    minor = Integer.parseInt(matcher.group(3));
                    patch = Integer.parseInt(matcher.group(4));
                } else {
                    throw new IllegalArgumentException("Not a valid version");
                }
            } catch (NumberFormatException ignore) {
                // Digit runs too long for an int make parseInt fail, which is reported as the same
                // IllegalArgumentException.
                throw new IllegalArgumentException("Not a valid version");
            }
        } else {
            throw new IllegalArgumentException("Not a valid version");
        }
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof Version) {
            final Version other = (Version) o;
            // A higher major wins outright; minor and patch only decide when all earlier parts are
            // equal.
            if (major > other.major)
                return 1;
            if (major == other.major && minor > other.minor)
                return 1;
            if (major == other.major && minor == other.minor && patch > other.patch)
                return 1;
            if (major == other.major && minor == other.minor && patch == other.patch)
                return prefix.compareTo(other.prefix);
            else
                return -1;
        }
        // Anything that is not a Version makes this one compare as smaller.
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && o.toString().equals(this.toString());
    }

    @Override
    public String toString() {
        if (prefix != null) {
            // The prefix prints as its constant name, so text parsed without a letter prints back
            // with U; for example, 1.2.3 prints as U1.2.3.
            return "" + (prefix) + major + "." + (minor) + "." + (patch);
        }
        return "?" + major + "." + (minor) + "." + (patch);
    }

    public Version(int version) {
        // packed as 2 bits prefix, then 10 bits each for major, minor and patch
        patch = (version) & 1023;
        minor = (version >> 10) & 1023;
        major = (version >> 20) & 1023;
        // The shift extends the sign bit for negative ints, and the mask of 3 keeps only the two
        // prefix bits.
        prefix = Prefix.fromInt((version >> 30) & 3);
    }
}
