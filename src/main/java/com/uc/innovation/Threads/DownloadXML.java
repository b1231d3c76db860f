/*
 * Loads the catalogue of categories, subcategories and centres from an XML document and builds the
 * shared Data.categorias tree, running as a Runnable. When constructed with dl true, run first
 * downloads the document over HTTP and saves it in preferences under "@UCPrefs". Parsing always
 * reads from that preference, so with dl false the copy saved earlier is used. The pull parser
 * walks the events once: it creates a Categoria, SubCategoria or Centro on each start tag, fills
 * fields from leaf elements, and attaches each finished object to its parent on the matching end
 * tag. The categories are then sorted by name, while fetchXML is a separate path that copies the
 * URL's bytes to a file in external storage.
 */
package com.uc.innovation.Threads;

import android.content.Context;
import android.os.Environment;

import com.uc.innovation.Dados.Categoria;
import com.uc.innovation.Dados.Centro;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.Dados.SubCategoria;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DownloadXML implements Runnable {


    private String urlString = null;
    private Context c;
    private String filename;
    /**
     * When true, run downloads a fresh copy before parsing; when false it parses only what was
     * saved earlier.
     */
    private final boolean dl;
    /**
     * Created once in the constructor and reused by parsexml; it stays null if the factory throws.
     */
    private XmlPullParser myParser;


    public DownloadXML(boolean dl, String language, Context c) {
        this.c = c;
        this.filename = "empresas.xml";
        // The source address comes from the innovation.xml.url system property, falling back to a
        // fixed default when the property is unset.
        this.urlString = System.getProperty("innovation.xml.url", "https://dl.dropboxusercontent.com/s/0xym8vpj5majotn/appempresa.xml");
        this.dl = dl;
        XmlPullParserFactory xmlFactoryObject = null;
        try {
            xmlFactoryObject = XmlPullParserFactory.newInstance();
            myParser = xmlFactoryObject.newPullParser();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins every line of the stream into one string. readLine strips the terminators and none are
     * added back, so "<a>\n<b>" comes out as "<a><b>", and text inside an element that spans lines
     * is glued together without a space. Bytes are decoded with the platform default charset, and
     * on an IOException the text read so far is returned.
     */
    private static String readStream(InputStream in) {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(in));

            for (String line; (line = r.readLine()) != null; ) {
                sb.append(line);
            }
            r.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }


    private void parsexml() throws XmlPullParserException, IOException {
        Centro centroatual = null;
        Categoria categoriaatual = null;
        SubCategoria subcategoriaatual = null;
        int eventType = myParser.getEventType();

        String xml = Data.LoadFromPreferences(c, "@UCPrefs");
        if (xml != null) {
            try {
                myParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                myParser.setInput(new StringReader(xml));
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // nextText on a start tag consumes the text and leaves the parser on that element's
            // end tag, so the next() at the bottom steps past it and leaf end tags never reach the
            // END_TAG branch.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.END_TAG:
                        String tag = myParser.getName();
                        switch (tag) {
                            case "Categoria":
                                // Each closing Categoria appends the current object; the list is
                                // not cleared here, so a run adds to whatever Data.categorias
                                // already holds.
                                Data.categorias.add(categoriaatual);
                                break;
                            case "SubCategoria":
                                // A SubCategoria or Centro is attached only when both it and its
                                // parent exist, so a Centro outside any SubCategoria is dropped.
                                if (subcategoriaatual != null && categoriaatual != null)
                                    categoriaatual.subcategorias.add(subcategoriaatual);
                                break;
                            case "Centro":
                                if (centroatual != null && subcategoriaatual != null)
                                    subcategoriaatual.centros.add(centroatual);
                                break;
                        }
                        break;
                    case XmlPullParser.START_TAG:
                        tag = myParser.getName();
                        switch (tag) {
                            case "Categoria":
                                categoriaatual = new Categoria();
                                break;
                            case "NomeCategoria":
                                categoriaatual.nomeCategoria = myParser.nextText();
                                break;
                            case "SubCategoria":
                                subcategoriaatual = new SubCategoria();
                                break;
                            case "NomeSubCategoria":
                                subcategoriaatual.nome_subcategoria = myParser.nextText();
                                break;
                            case "Centro":
                                centroatual = new Centro();
                                break;
                            case "Sigla":
                                centroatual.sigla = myParser.nextText();
                                break;
                            case "Nome":
                                centroatual.nomeCentro = myParser.nextText();
                                break;
                            case "Homepage":
                                centroatual.site = myParser.nextText();
                                break;
                            case "Morada":
                                centroatual.morada = myParser.nextText();
                                break;
                            case "Latitude":
                                // Coordinates go through Double.parseDouble, so the element must
                                // hold a plain decimal such as 40.2, or NumberFormatException is
                                // thrown.
                                centroatual.lat = Double.parseDouble(myParser.nextText());
                                break;
                            case "Longitude":
                                centroatual.lon = Double.parseDouble(myParser.nextText());
                                break;
                            case "Telefone":
                                String tel = myParser.nextText();
                                // Trims the ends and removes carriage returns and line feeds
                                // anywhere, so " 12\n34 " becomes "1234".
                                tel = tel.trim().replaceAll("(\\r|\\n)", "");
                                centroatual.telefone = tel;
                                break;
                            case "Email":
                                String em = myParser.nextText();
                                em = em.trim().replaceAll("(\\r|\\n)", "");
                                centroatual.email = em;
                                break;
                            case "Descricao":
                                centroatual.descricao = myParser.nextText();
                                break;
                            case "Sabermais":
                                String sabermais = myParser.nextText();
                                sabermais = sabermais.trim().replaceAll("(\\r|\\n)", "");
                                centroatual.mais_descricao = sabermais;
                                break;
                            case "Research":
                                centroatual.researchGroups = myParser.nextText();
                                break;
                            case "Competencias":
                                centroatual.competencias = myParser.nextText();
                                break;
                            case "Imagem":
                                centroatual.thumbnail = myParser.nextText();
                                break;
                            case "Keywords":
                                // Splits on semicolons: "a;b;c" gives three keywords, "a;;b" keeps
                                // an empty middle entry, and a trailing ";" adds nothing because
                                // String.split drops trailing empty strings.
                                centroatual.keywords = myParser.nextText()
                                        .split(";");
                                break;
                        }
                        break;
                }
                eventType = myParser.next();
            }
        }
    }

    /**
     * Copies the resource at url into filename inside an "III" folder of external storage,
     * creating the folder when it is absent. Bytes are moved in 1024-byte blocks until read
     * returns -1. Any exception is only printed.
     */
    private void fetchXML(String url) {
        int count;
        File Dir = Environment.getExternalStorageDirectory();
        File pastfolder = new File(Dir + "/III");
        if (!pastfolder.exists()) {
            pastfolder.mkdirs();

        }
        try {
            URL url_l = new URL(url);
            URLConnection conection = url_l.openConnection();
            conection.setConnectTimeout(5000);
            conection.connect();

            int lenghtOfFile = conection.getContentLength();

            InputStream input = new BufferedInputStream(url_l.openStream());
            OutputStream output = new FileOutputStream(pastfolder + "/" + filename);

            byte data[] = new byte[1024];
            long total = 0;

            while ((count = input.read(data)) != -1) {
                total += count;
                output.write(data, 0, count);
            }

            //Clean up stream
            output.flush();
            output.close();
            input.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getXMLFromDropBox() {
        try {
            URL url = new URL(urlString);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            String s = readStream(con.getInputStream());
            con.disconnect();
            System.out.println(s);
            Data.saveToPreferences(s, c, "@UCPrefs");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        // The download has to finish before parsexml, because the parser reads only from
        // preferences.
        if (dl)
            getXMLFromDropBox();
        try {
            parsexml();
            // String.compareTo orders by UTF-16 code unit, so uppercase names sort before
            // lowercase ones ("Zeta" before "alpha") and accented capitals such as "É" come after
            // "Z".
            Collections.sort(Data.categorias, new Comparator<Categoria>() {
                @Override
                public int compare(Categoria v1, Categoria v2) {
                    return v1.nomeCategoria.compareTo(v2.nomeCategoria  );
                }
            });

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }
}
