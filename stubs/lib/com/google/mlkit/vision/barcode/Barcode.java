// Stand-in for com.google.mlkit.vision.barcode.Barcode (ML Kit barcode scanning, served only by
// Google Maven and run by Play services on a device): one decoded barcode and, for a Wi-Fi QR
// code ("WIFI:S:<ssid>;T:<type>;P:<password>;;"), its network details.
package com.google.mlkit.vision.barcode;

public final class Barcode {
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_WIFI = 9;

    public static final class WiFi {
        public static final int TYPE_OPEN = 1;
        public static final int TYPE_WPA = 2;
        public static final int TYPE_WEP = 3;

        private final String ssid;
        private final String password;
        private final int encryptionType;

        public WiFi(String ssid, String password, int encryptionType) {
            this.ssid = ssid;
            this.password = password;
            this.encryptionType = encryptionType;
        }

        public String getSsid() {
            return ssid;
        }

        public String getPassword() {
            return password;
        }

        public int getEncryptionType() {
            return encryptionType;
        }
    }

    private final String rawValue;
    private final WiFi wifi;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
        this.wifi = parseWifi(rawValue);
    }

    public String getRawValue() {
        return rawValue;
    }

    public int getValueType() {
        return wifi != null ? TYPE_WIFI : TYPE_TEXT;
    }

    public WiFi getWifi() {
        return wifi;
    }

    private static WiFi parseWifi(String raw) {
        if (raw == null || !raw.startsWith("WIFI:")) {
            return null;
        }
        String ssid = null;
        String password = null;
        int type = WiFi.TYPE_OPEN;
        StringBuilder field = new StringBuilder();
        String body = raw.substring(5);
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c == '\\' && i + 1 < body.length()) {
                field.append(body.charAt(++i));
            } else if (c == ';') {
                String f = field.toString();
                field.setLength(0);
                if (f.startsWith("S:")) {
                    ssid = f.substring(2);
                } else if (f.startsWith("P:")) {
                    password = f.substring(2);
                } else if (f.startsWith("T:")) {
                    String t = f.substring(2);
                    type = t.startsWith("WPA") ? WiFi.TYPE_WPA : t.equals("WEP") ? WiFi.TYPE_WEP : WiFi.TYPE_OPEN;
                }
            } else {
                field.append(c);
            }
        }
        return new WiFi(ssid, password, type);
    }
}
