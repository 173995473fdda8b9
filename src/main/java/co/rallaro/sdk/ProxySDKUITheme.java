/*
 * Holds a UI theme mode and a color; the constructor is private, so instances come only from
 * Builder.build().
 */
package co.rallaro.sdk;

public class ProxySDKUITheme {

    public enum ProxySDKUIThemeMode {
        NORMAL, BRANDED
    }

    protected ProxySDKUIThemeMode mode;
    protected int color;

    private ProxySDKUITheme( final ProxySDKUIThemeMode mode,
                             final int color) {
        this.mode = mode;
        this.color = color;
    }

    public ProxySDKUIThemeMode getMode() {
        return mode;
    }

    public int getColor() {
        return color;
    }

    /**
     * An unset mode stays null and an unset color stays 0, since build() passes the fields through
     * unchecked.
     */
    public static class Builder {
        private ProxySDKUIThemeMode mode;
        private int color;

        public Builder setProxySDKUIThemeMode(ProxySDKUIThemeMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public ProxySDKUITheme build() {
            return new ProxySDKUITheme(this.mode, this.color);
        }
    }
}
