/*
 * Mutable holder for one theme's fields, filled through setters and written out by toSqlValues as
 * one parenthesised value tuple for an SQL statement.
 */
package easy.freekeyboard.telugukeyboard;

public class ThemeSettings {
    private String name;
    private String title;

    private String primaryColor;
    private String secondaryColor;
    private String accentColor;
    private String fontName;
    /**
     * Set from an int by setLightTheme and written back as 1 or 0 by toSqlValues.
     */
    private boolean lightTheme;
    private String themePath;
    private int rowId;
    private String iconPath;
    private String layoutName;
    private String headerText, footerText;

    public ThemeSettings(){

    }

    /**
     * Order: row id, header, font, light flag, name, icon path, layout, title, primary, secondary
     * and accent colour, footer, theme path. Numbers are bare, strings sit between single quotes
     * as they are, and a null field appears as 'null'. Row id 2 with the flag off starts
     * "(2,'header','font',0,".
     */
    public String toSqlValues(){
        return "("+getRowId()+",'"+getHeaderText()+"','"+getFontName()+"',"
                +((isLightTheme())?"1":"0")+
                ",'"+getName()+
                "','"+getIconPath()+
                "','"+getLayoutName()+
                "','"+getTitle()+
                "','"+getPrimaryColor()+
                "','"+getSecondaryColor()+
                "','"+getAccentColor()+
                "','"+getFooterText()+
                "','"+getThemePath()+
                "')";
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public String getFontName() {
        return fontName;
    }

    public String getThemePath() {
        return themePath;
    }

    public int getRowId() {
        return rowId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public String getHeaderText(){
        return headerText;
    }

    public String getFooterText(){
        return footerText;
    }

    public boolean isLightTheme() {
        return lightTheme;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * Only 1 means light; 0, 2 or any other number gives false.
     */
    public void setLightTheme(int lightTheme) {
        this.lightTheme = (lightTheme==1);
    }

    public void setThemePath(String themePath) {
        this.themePath = themePath;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public void setHeaderText(String headerText){
        this.headerText=headerText;
    }

    public void setFooterText(String footerText){
        this.footerText=footerText;
    }


}
