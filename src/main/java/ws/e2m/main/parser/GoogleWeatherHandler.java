/*
 * Builds one WeatherCurrentCondition from a current_observation XML feed as a SAX handler.
 * startElement creates the object when current_observation opens, characters keeps the latest
 * text, and endElement copies that text into the field matching the closing tag's local name. Call
 * getWeatherDetails after parsing finishes.
 */
package ws.e2m.main.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ws.e2m.main.models.WeatherCurrentCondition;

public class GoogleWeatherHandler extends DefaultHandler {

    // ===========================================================
    // Fields
    // ===========================================================

    private WeatherCurrentCondition weatherData = null;
    /**
     * Holds only the text of the latest characters callback. Each call overwrites it, so if the
     * parser splits one element's text across calls, only the last piece reaches endElement.
     */
    private String attValue;


    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public WeatherCurrentCondition getWeatherDetails() {
        // Null until a current_observation element has opened; if several occur, only the last
        // one's object is kept.
        return weatherData;
    }


    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
        // Nothing to do
    }

    /**
     * Gets be called on opening tags like:
     * <tag>
     * Can provide attribute(s), when xml was like:
     * <tag attribute="attributeValue">*/
    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {
        // Matching on localName assumes a namespace-aware parser, since SAX may pass an empty
        // localName otherwise. Mapped closing tags need this to have run first, because
        // weatherData is null until then.
        if (localName.equals("current_observation")) {
            this.weatherData = new WeatherCurrentCondition();
        }
    }

    /**
     * Gets be called on closing tags like: </tag> */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        // For <temp_c>21</temp_c>, characters stores "21" and this closing tag copies it with
        // setTempCelcius. Unlisted tags, such as the enclosing ones, are ignored.
        if (localName.equals("weather")) {
            this.weatherData.setWeather(attValue);
        } else if (localName.equals("temp_f")) {
            this.weatherData.setTempFahrenheit(attValue);
        } else if (localName.equals("temp_c")) {
            this.weatherData.setTempCelcius(attValue);
        } else if (localName.equals("temperature_string")) {
            this.weatherData.setTemprature(attValue);
        } else if (localName.equals("relative_humidity")) {
            this.weatherData.setHumidity(attValue);
        } else if (localName.equals("wind_string")) {
            this.weatherData.setWindCondition(attValue);
        } else if (localName.equals("wind_dir")) {
            this.weatherData.setWindDirection(attValue);
        } else if (localName.equals("wind_mph")) {
            this.weatherData.setWindSpeedMile(attValue);
        } else if (localName.equals("icon")) {
            this.weatherData.setIcon(attValue);
        } else if (localName.equals("icon_url")) {
            this.weatherData.setIconURL(attValue);
        } else if (localName.equals("local_time_rfc822")) {
            this.weatherData.setLocalTime(attValue);
        } else if (localName.equals("local_tz_short")) {
            this.weatherData.setTimeZone(attValue);
        }
    }

    /**
     * Gets be called on the following structure: <tag>characters</tag> */
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        attValue = new String(ch, start, length);
    }
}
