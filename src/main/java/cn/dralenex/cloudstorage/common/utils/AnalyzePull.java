/*
 * Parses a whitelist XML file into Person objects with a single pull-parser pass and accepts two
 * layouts. In the first, an element carries an ID attribute, and a Name attribute on the same
 * element. In the second, an ID child element's text starts a new person and a later Name element
 * fills that person's name. attr looks up attributes without regard to case.
 */
package cn.dralenex.cloudstorage.common.utils;

import android.util.Xml;

import cn.dralenex.cloudstorage.entity.Person;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the camera's face whitelist. Each person is an element holding an ID and a Name, given
 * either as attributes or as child elements.
 */
public class AnalyzePull {

    private AnalyzePull() {
    }

    /**
     * An unreadable or missing file gives the people read so far (an empty list at worst).
     */
    public static List<Person> readXML(String path) {
        List<Person> people = new ArrayList<>();
        File file = new File(path);
        // A missing path or a directory returns an empty list without opening anything.
        if (!file.isFile()) {
            return people;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Holds the person started most recently, so a Name element attaches to the nearest
            // preceding ID.
            Person person = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    String id = attr(parser, "ID");
                    // Any start tag with an ID attribute starts a person, whatever its tag name.
                    // Its name stays null when the tag has no Name attribute.
                    if (id != null) {
                        person = new Person();
                        person.setID(id);
                        person.setName(attr(parser, "Name"));
                        people.add(person);
                    } else if ("ID".equalsIgnoreCase(name)) {
                        person = new Person();
                        person.setID(parser.nextText().trim());
                        people.add(person);
                    } else if ("Name".equalsIgnoreCase(name) && person != null) {
                        person.setName(parser.nextText().trim());
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Any parse or read error is logged, and the people gathered before the error are
            // still returned.
            Logger.e(e, "whitelist read failed %s", path);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return people;
    }

    private static String attr(XmlPullParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            // Matching ignores case, so "id" and "Id" also count, and the first matching attribute
            // wins.
            if (name.equalsIgnoreCase(parser.getAttributeName(i))) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }
}
