/*
 * Builds a ThemeSettings in fixed stages: the constructor sets row id, header, default path and
 * font, and withIdentity stores one string as name, icon path and footer. TitleStep and AccentStep
 * each set one value and return the next stage, and OptionsStep takes optional changes before
 * build. Every stage wraps the same ThemeSettings, so build returns that object itself.
 */
package easy.freekeyboard.telugukeyboard;

public class ThemeConfigBuilder {

    /**
     * Separate from OptionsStep's flag; nothing in this file reads it.
     */
    public boolean lightTheme = false;
    private ThemeSettings settings = new ThemeSettings();

    public ThemeConfigBuilder(int id,String headerText) {
        settings.setRowId(id);
        settings.setHeaderText(headerText);
        settings.setThemePath("themes/material/");
        settings.setFontName("helvetica");
    }

    public TitleStep withIdentity(String identity) {
        settings.setName(identity);
        settings.setIconPath(identity);
        settings.setFooterText(identity);
        return new TitleStep(settings);
    }

    public class TitleStep {
        private ThemeSettings settings;

        public TitleStep(ThemeSettings settings) {
            this.settings = settings;
        }

        public AccentStep withTitle(String  title) {
            settings.setTitle(title);
            return new AccentStep(settings);
        }
    }

    public class AccentStep {
        private ThemeSettings settings;

        public AccentStep(ThemeSettings settings) {
            this.settings = settings;
        }

        public OptionsStep withAccentColor(String accent) {
            settings.setAccentColor(accent);
            return new OptionsStep(settings);
        }


    }

    public class OptionsStep {

        private ThemeSettings settings;
        private boolean lightTheme = false;

        public OptionsStep(ThemeSettings settings) {
            this.settings = settings;
        }

        /**
         * The stored light flag is false after every build; the step's flag only picks the colour
         * string, 212121 when light, ffffff otherwise.
         */
        public ThemeSettings build() {
            settings.setLightTheme(0);
            String layout = (lightTheme) ? "212121" : "ffffff";
            settings.setLayoutName(layout);
            settings.setPrimaryColor(layout);
            settings.setSecondaryColor(layout);
            return settings;
        }

        /**
         * Whichever of this and withThemePath runs last sets the path.
         */
        public OptionsStep useLightTheme() {
            lightTheme = true;
            settings.setThemePath("themes/material-light/");
            return this;
        }



        public OptionsStep withFont(String fontName) {
            settings.setFontName(fontName);
            return this;
        }

        public OptionsStep withThemePath(String path) {
            settings.setThemePath(path);
            return this;
        }


    }
}
