/*
 * Thread that fetches the news feed over HTTP, saves the raw text in preferences under "@UCNews",
 * then parses the saved text into Noticia objects in Data.news. Parsing reads back from
 * preferences rather than from the download, so a failed fetch still leaves the last saved feed to
 * be parsed. Nothing happens unless dl is true, and dl is set only once the pull parser has been
 * created.
 */
package com.uc.innovation.Threads;

import android.content.Context;

import com.uc.innovation.Dados.Data;
import com.uc.innovation.Dados.Noticia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DownloadNoticias extends Thread {
    private XmlPullParserFactory xmlFactoryObject;
    private XmlPullParser myParser;
    /**
     * The feed address comes from the system property innovation.news.url when it is set,
     * otherwise from the built-in default.
     */
    String urlString=System.getProperty("innovation.news.url", "http://news.example/feed/");
    Context context;
    boolean dl;
    public DownloadNoticias(boolean dl, Context context) {
        this.context=context;
        try {
            xmlFactoryObject = XmlPullParserFactory.newInstance();
            myParser = xmlFactoryObject.newPullParser();
            this.dl=dl;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

    }

    /**
     * Lines are joined with no separator, so a line break between two tags simply disappears. On
     * an IOException the text read so far is returned.
     */
    private static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String read;

            while ((read = br.readLine()) != null) {
                sb.append(read);
            }
            br.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    private void parsexml() throws XmlPullParserException {


        int event = myParser.getEventType();
        Noticia novaNoticia = null;

        try {

            String xmlSource=Data.LoadFromPreferences(context,"@UCNews");
            // With nothing stored, Data.news keeps what it had.
            if (xmlSource==null)return;
            Data.news.clear();

            myParser.setFeature(org.xmlpull.v1.XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            myParser.setInput(new StringReader(xmlSource));

        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }

        try {
            event = myParser.getEventType();
            // Each <item> becomes a Noticia with its <title> and <link>
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null outside tags; it is only switched on for START_TAG and END_TAG,
                // where it is set.
                String name = myParser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        switch (name) {
                            // A title or link counts only once an item has started, so a title
                            // before the first item is ignored.
                            case "title":
                                if (novaNoticia != null) {
                                    // nextText reads the element's text and leaves the parser on
                                    // its end tag, which next() then steps past.
                                    novaNoticia.titulo = myParser.nextText();
                                }
                                break;
                            case "link":
                                if (novaNoticia != null) {
                                    novaNoticia.url = myParser.nextText();
                                }
                                break;


                            case "item":
                                novaNoticia = new Noticia();
                                break;
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        switch (name) {
                            case "item":

                                // Items are appended to Data.news, emptied above once a stored
                                // feed was found.
                                Data.news.add(novaNoticia);
                                break;
                        }

                    default:

                        break;
                }
                event = myParser.next();
            }
        } catch (Exception e) {e.printStackTrace();}
        System.gc();

    }

    /**
     * Any error, including an HTTP error status raised from getInputStream, is printed and leaves
     * the stored feed unchanged.
     */
    public void getXMLFromUCWebsite(){

        try{
            URL url = new URL(urlString);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            String buffer = readStream(con.getInputStream());
            con.disconnect();
            System.out.println(buffer);


            // The feed is stored before parsing so that parsexml, which reads only from
            // preferences, sees the fresh copy.
            Data.saveToPreferences(buffer, context, "@UCNews");

        }catch (Exception e) {e.printStackTrace();}

    }

    @Override
    public void run() {
        super.run();
        if(dl) {getXMLFromUCWebsite();
            try {
                parsexml();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }}


    }

}
