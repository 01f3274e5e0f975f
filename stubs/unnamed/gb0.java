// Stand-in for the ColorPicker library's OnColorSelectedListener (obfuscated gb0): a colour was tapped.
package unnamed;

public interface gb0 {

    void a(int color);
}
