/*
 * Holds string style values and fills them by reflection from a PropertySource. applyStyle walks
 * the declared fields of StyleProperties, turns each field name into a property key, and asks the
 * source for a value. The current value is kept when the source has none.
 */
package css.value;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class StyleProperties{
    public String text;
    public String textColor;
    public String fontFamily;
    
    public ArrayList<StyleProperties> children=new ArrayList<StyleProperties>();

    public String prefix;
    public StyleProperties(String prefix){
        this.prefix=prefix;        
    }

    public void applyStyle(PropertySource pd){
        // Uses StyleProperties.class rather than getClass(), so fields declared in a subclass are
        // not visited.
        Class cs=StyleProperties.class;
        Field fields[] = cs.getDeclaredFields();
        for(Field field: fields){
            Class type= field.getType();
            String s= field.getName();
            // strip the prefix up to the first underscore
            if(s.startsWith(prefix)){
                // With prefix "title", a field "title_color" is looked up as "color". A name
                // without an underscore stays whole, since indexOf gives -1 and the substring
                // starts at 0.
                s= s.substring(s.indexOf('_')+1);
            }
            
            try{

                if(type.equals(Float.class)){
                    float value = pd.getFloat(s, field.getFloat(this));
                    field.setFloat(this, value);
                }else if(type.equals(String.class)){
                    String v = pd.getString(s);
                    // A missing property keeps the field's current value.
                    if(v == null) v= (String) field.get(this);
                    field.set(this, v);
                }else if(type.equals(Boolean.class)||type.equals(boolean.class)){
                    String s1= pd.getString(s);
                    if(s1==null) s1=""+field.getBoolean(this);
                    // Only the exact string "true" sets true; any other value sets false.
                    boolean t = s1.equals("true");
                    field.setBoolean(this, t);
                }
            }catch(Exception ee){

            }
        }
        
    }
}
