/*
 * Loads text replacement rules from the conf/replace.xml asset into a keyed map and an ordered
 * list. The map serves single-value lookups such as company names, and the list rewrites whole
 * strings. Loading is lazy: the lookup and rewrite methods call loadReplaceConfig while their
 * static field is still null. Results are published only after the whole file has parsed, so a
 * failed load leaves both fields null and the next call tries again.
 */
package app.helper;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReplaceConfig {

    /**
     * Both fields are assigned together, only at the end of a successful load. Null means nothing
     * is loaded yet or the last load failed.
     */
    static HashMap<String, Replacement> replaceMap = null;
    static List<Replacement> replaceList = null;
    
    static class Replacement {
        String from;
        String to;
    }


    private static String getAttribute(NamedNodeMap attributes, String key) {
        Node node = attributes.getNamedItem(key);
        // A missing attribute yields an empty string rather than null, so rule fields read from
        // attributes are never null.
        return node == null ? "" : node.getNodeValue();  
    }
    
    private static Element parseRootElement(InputStream xmlStream) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(xmlStream);
        return document.getDocumentElement();
    }
    
    public static synchronized void loadReplaceConfig(Context cx) {
        HashMap<String, Replacement> map = new HashMap<String, Replacement>();
        List<Replacement> list = new ArrayList<Replacement>();
        
        try {
            InputStream xmlStream = cx.getAssets().open("conf/replace.xml");
            Element rootElement = parseRootElement(xmlStream);
            NodeList textViewLineSpacingNodes = rootElement.getElementsByTagName("replace");

            for (int i = 0; i < textViewLineSpacingNodes.getLength(); ++i) {
                Node textViewLineSpacingNode = textViewLineSpacingNodes.item(i);
                NamedNodeMap spacingAttributes = textViewLineSpacingNode.getAttributes();

                Replacement replace = new Replacement();
                replace.from = getAttribute(spacingAttributes, "from");
                replace.to = getAttribute(spacingAttributes, "");
                
                // A repeated key overwrites the earlier map entry, while the list keeps every rule
                // in document order.
                map.put(getAttribute(spacingAttributes, ""), replace);
                list.add(replace);
            }
            
            replaceMap = map;
            replaceList = list;
        } catch (IOException e) {
            ALog.printStackTrace(e);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }
    
    private static String lookupReplacement(Context cx, String key, String default_value) {
        if (replaceMap == null) {
            loadReplaceConfig(cx);
        }
        // Returns the default when loading failed, when the key is absent, or when its to value is
        // empty.
        if (replaceMap != null && replaceMap.get(key) != null) {
            String value = replaceMap.get(key).to;
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        
        return default_value;
    }

    public static String applyReplacements(Context cx, String source) {
        if (replaceList == null) {
            loadReplaceConfig(cx);
        }
        if (replaceList != null) {
            for (Replacement replace : replaceList) {
                try {
                    // Pattern.quote makes from match literally, but to is still a replacement
                    // string in which $ and \ are special. A rule that throws, as every rule does
                    // when source is null, is skipped and the string passes on unchanged. Rules
                    // apply in list order, each to the previous output, so an earlier rule's
                    // result can be matched by a later one.
                    source = source.replaceAll(Pattern.quote(replace.from), replace.to);
                } catch (Exception ex) {
                    // nop
                }
            }
        }
        return source;
    }

    public static String getCompanyShortName(Context cx) {
        // Both company getters return an empty string when the channel disables company info, and
        // then no config is loaded.
        if(!ChannelConfig.isCompanyInfoEnabled()) {
            return "";
        }
        else
            return lookupReplacement(cx, "company_l", "");
    }
    public static String getCompanyName(Context cx){
        if(!ChannelConfig.isCompanyInfoEnabled()) {
            return "";
        }else
        return lookupReplacement(cx, "company", "");
    }
}
