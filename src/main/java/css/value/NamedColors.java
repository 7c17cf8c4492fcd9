/*
 * Maps CSS color keywords to int color values, filled once in a static initializer. parseColor
 * lowercases the name, confirms it with a linear scan of colorNames, then wraps the mapped int in
 * a new SvgColor. Null and unknown names give null.
 */
package css.value;

import java.util.HashMap;
import java.util.Iterator;
import svg.model.SvgColor;

public class NamedColors {
    /**
     * Public and mutable, but parseColor checks colorNames first, so only keys present when the
     * static block built that array can be found.
     */
    public static HashMap colors = new HashMap();
    /**
     * Holds the map's keys in HashMap iteration order, which has no set sequence. It is used only
     * to test membership.
     */
    private static String colorNames[];

    public static SvgColor parseColor(String name){
        if(name==null) return null;
        // Makes lookups case-insensitive: "Red" becomes "red", which maps to 0xffff0000.
        name=name.toLowerCase();
        // Linear scan over every stored name; the map get below fetches the value.
        for(int i=0;i<colorNames.length;i++){
            if(colorNames[i].equals(name)){
                // The cast and unboxing rely on every value being an Integer, as the static block
                // stores.
                Integer in= (Integer) colors.get(name);
                return new SvgColor(in.intValue());
            }
        }
        // Reached for any name not in the table, such as "transparent" or a hex string like
        // "#fff", neither of which this method handles.
        return null;
    }
    
    static {
        // Static initializers run in textual order, so colors already exists here and starts
        // empty.
        if (colors.isEmpty()) {
            // Keys are stored lowercase to match the lowercased input in parseColor. Each value is
            // a hex int literal, boxed as an Integer.
            colors.put("aliceblue", new Integer(0xfff0f8ff));
            colors.put("antiquewhite", new Integer(0xfffaebd7));
            colors.put("aqua", new Integer(0xff00ffff));
            colors.put("aquamarine", new Integer(0xff7fffd4));
            colors.put("azure", new Integer(0xfff0ffff));
            colors.put("beige", new Integer(0xfff5f5dc));
            colors.put("bisque", new Integer(0xffffe4c4));
            colors.put("black", new Integer(0xff000000));
            colors.put("blanchedalmond", new Integer(0xffffebcd));
            colors.put("blue", new Integer(0xff0000ff));
            colors.put("blueviolet", new Integer(0xff8a2be2));
            colors.put("brown", new Integer(0xffa52a2a));
            colors.put("burlywood", new Integer(0xffdeb887));
            colors.put("cadetblue", new Integer(0xff5f9ea0));
            colors.put("chartreuse", new Integer(0xff7fff00));
            colors.put("chocolate", new Integer(0xffd2691e));
            colors.put("coral", new Integer(0xffff7f50));
            colors.put("cornflowerblue", new Integer(0xff6495ed));
            colors.put("cornsilk", new Integer(0xfffff8dc));
            colors.put("crimson", new Integer(0xffdc143c));
            // cyan has the same value as aqua, and magenta below has the same as fuchsia, so both
            // names of each pair give the same color.
            colors.put("cyan", new Integer(0xff00ffff));
            colors.put("darkblue", new Integer(0xff00008b));
            colors.put("darkcyan", new Integer(0xff008b8b));
            colors.put("darkgoldenrod", new Integer(0xffb8860b));
            // Each gray shade is listed under both spellings, gray and grey, with the same value
            // for both.
            colors.put("darkgray", new Integer(0xffa9a9a9));
            colors.put("darkgrey", new Integer(0xffa9a9a9));
            colors.put("darkgreen", new Integer(0xff006400));
            colors.put("darkkhaki", new Integer(0xffbdb76b));
            colors.put("darkmagenta", new Integer(0xff8b008b));
            colors.put("darkolivegreen", new Integer(0xff556b2f));
            colors.put("darkorange", new Integer(0xffff8c00));
            colors.put("darkorchid", new Integer(0xff9932cc));
            colors.put("darkred", new Integer(0xff8b0000));
            colors.put("darksalmon", new Integer(0xffe9967a));
            colors.put("darkseagreen", new Integer(0xff8fbc8f));
            colors.put("darkslateblue", new Integer(0xff483d8b));
            colors.put("darkslategray", new Integer(0xff2f4f4f));
            colors.put("darkslategrey", new Integer(0xff2f4f4f));
            colors.put("darkturquoise", new Integer(0xff00ced1));
            colors.put("darkviolet", new Integer(0xff9400d3));
            colors.put("deeppink", new Integer(0xffff1493));
            colors.put("deepskyblue", new Integer(0xff00bfff));
            colors.put("dimgray", new Integer(0xff696969));
            colors.put("dimgrey", new Integer(0xff696969));
            colors.put("dodgerblue", new Integer(0xff1e90ff));
            colors.put("firebrick", new Integer(0xffb22222));
            colors.put("floralwhite", new Integer(0xfffffaf0));
            colors.put("forestgreen", new Integer(0xff228b22));
            colors.put("fuchsia", new Integer(0xffff00ff));
            colors.put("gainsboro", new Integer(0xffdcdcdc));
            colors.put("ghostwhite", new Integer(0xfff8f8ff));
            colors.put("gold", new Integer(0xffffd700));
            colors.put("goldenrod", new Integer(0xffdaa520));
            colors.put("gray", new Integer(0xff808080));
            colors.put("grey", new Integer(0xff808080));
            colors.put("green", new Integer(0xff008000));
            colors.put("greenyellow", new Integer(0xffadff2f));
            colors.put("honeydew", new Integer(0xfff0fff0));
            colors.put("hotpink", new Integer(0xffff69b4));
            colors.put("indianred", new Integer(0xffcd5c5c));
            colors.put("indigo", new Integer(0xff4b0082));
            colors.put("ivory", new Integer(0xfffffff0));
            colors.put("khaki", new Integer(0xfff0e68c));
            colors.put("lavender", new Integer(0xffe6e6fa));
            colors.put("lavenderblush", new Integer(0xfffff0f5));
            colors.put("lawngreen", new Integer(0xff7cfc00));
            colors.put("lemonchiffon", new Integer(0xfffffacd));
            colors.put("lightblue", new Integer(0xffadd8e6));
            colors.put("lightcoral", new Integer(0xfff08080));
            colors.put("lightcyan", new Integer(0xffe0ffff));
            colors.put("lightgoldenrodyellow", new Integer(0xfffafad2));
            colors.put("lightgray", new Integer(0xffd3d3d3));
            colors.put("lightgrey", new Integer(0xffd3d3d3));
            colors.put("lightgreen", new Integer(0xff90ee90));
            colors.put("lightpink", new Integer(0xffffb6c1));
            colors.put("lightsalmon", new Integer(0xffffa07a));
            colors.put("lightseagreen", new Integer(0xff20b2aa));
            colors.put("lightskyblue", new Integer(0xff87cefa));
            colors.put("lightslategray", new Integer(0xff778899));
            colors.put("lightslategrey", new Integer(0xff778899));
            colors.put("lightsteelblue", new Integer(0xffb0c4de));
            colors.put("lightyellow", new Integer(0xffffffe0));
            colors.put("lime", new Integer(0xff00ff00));
            colors.put("limegreen", new Integer(0xff32cd32));
            // Hex digit case does not matter in Java literals, so this value equals 0xfffaf0e6.
            colors.put("linen", new Integer(0xffFAF0E6));
            colors.put("magenta", new Integer(0xffff00ff));
            colors.put("maroon", new Integer(0xff800000));
            colors.put("mediumaquamarine", new Integer(0xff66cdaa));
            colors.put("mediumblue", new Integer(0xff0000cd));
            colors.put("mediumorchid", new Integer(0xffba55d3));
            colors.put("mediumpurple", new Integer(0xff9370d8));
            colors.put("mediumseagreen", new Integer(0xff3cb371));
            colors.put("mediumslateblue", new Integer(0xff7b68ee));
            colors.put("mediumspringgreen", new Integer(0xff00fa9a));
            colors.put("mediumturquoise", new Integer(0xff48d1cc));
            colors.put("mediumvioletred", new Integer(0xffc71585));
            colors.put("midnightblue", new Integer(0xff191970));
            colors.put("mintcream", new Integer(0xfff5fffa));
            colors.put("mistyrose", new Integer(0xffffe4e1));
            colors.put("moccasin", new Integer(0xffffe4b5));
            colors.put("navajowhite", new Integer(0xffffdead));
            colors.put("navy", new Integer(0xff000080));
            colors.put("oldlace", new Integer(0xfffdf5e6));
            colors.put("olive", new Integer(0xff808000));
            colors.put("olivedrab", new Integer(0xff6b8e23));
            colors.put("orange", new Integer(0xffffa500));
            colors.put("orangered", new Integer(0xffff4500));
            colors.put("orchid", new Integer(0xffda70d6));
            colors.put("palegoldenrod", new Integer(0xffeee8aa));
            colors.put("palegreen", new Integer(0xff98fb98));
            colors.put("paleturquoise", new Integer(0xffafeeee));
            colors.put("palevioletred", new Integer(0xffd87093));
            colors.put("papayawhip", new Integer(0xffffefd5));
            colors.put("peachpuff", new Integer(0xffffdab9));
            colors.put("peru", new Integer(0xffcd853f));
            colors.put("pink", new Integer(0xffffc0cb));
            colors.put("plum", new Integer(0xffdda0dd));
            colors.put("powderblue", new Integer(0xffb0e0e6));
            colors.put("purple", new Integer(0xff800080));
            colors.put("red", new Integer(0xffff0000));
            colors.put("rosybrown", new Integer(0xffbc8f8f));
            colors.put("royalblue", new Integer(0xff4169e1));
            colors.put("saddlebrown", new Integer(0xff8b4513));
            colors.put("salmon", new Integer(0xfffa8072));
            colors.put("sandybrown", new Integer(0xfff4a460));
            colors.put("seagreen", new Integer(0xff2e8b57));
            colors.put("seashell", new Integer(0xfffff5ee));
            colors.put("sienna", new Integer(0xffa0522d));
            colors.put("silver", new Integer(0xffc0c0c0));
            colors.put("skyblue", new Integer(0xff87ceeb));
            colors.put("slateblue", new Integer(0xff6a5acd));
            colors.put("slategray", new Integer(0xff708090));
            colors.put("slategrey", new Integer(0xff708090));
            colors.put("snow", new Integer(0xfffffafa));
            colors.put("springgreen", new Integer(0xff00ff7f));
            colors.put("steelblue", new Integer(0xff4682b4));
            colors.put("tan", new Integer(0xffd2b48c));
            colors.put("teal", new Integer(0xff008080));
            colors.put("thistle", new Integer(0xffd8bfd8));
            colors.put("tomato", new Integer(0xffff6347));
            colors.put("turquoise", new Integer(0xff40e0d0));
            colors.put("violet", new Integer(0xffee82ee));
            colors.put("wheat", new Integer(0xfff5deb3));
            colors.put("white", new Integer(0xffffffff));
            colors.put("windowtext", new Integer(0x00000ff0));
            colors.put("window", new Integer(0xffffffff));
            colors.put("whitesmoke", new Integer(0xfff5f5f5));
            colors.put("yellow", new Integer(0xffffff00));
            colors.put("yellowgreen", new Integer(0xff9acd32));
            // Sized after all puts, so it holds exactly one slot per distinct key.
            colorNames= new String[colors.size()];
            // Copies each key into colorNames; i ends equal to colors.size(), so every slot is
            // filled.
            Iterator iidx= colors.keySet().iterator();
            int i=0;
            while(iidx.hasNext()){
                String t = (String) iidx.next();
                colorNames[i++]=t;
            }
        }
    }
}
