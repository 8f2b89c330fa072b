/*
 * Parses a JSON current-weather response into a WeatherCurrentCondition, reading measurements from
 * its "current" object and time data from its "location" object. Call doParseWeather first, then
 * getWeatherDetails to read the result held in the instance field.
 */
package ws.e2m.main.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.WeatherCurrentCondition;

public class GoogleWeatherParser {

    private WeatherCurrentCondition weatherData = null;

    public WeatherCurrentCondition getWeatherDetails() {
        return weatherData;
    }

    public void doParseWeather(final String response) {
        // A null or blank response leaves any earlier result in place.
        if (response != null && response.trim().length() > 0) {
            try {
                JSONObject jobj = new JSONObject(response);

                // Created only after the text parses as JSON, so malformed input keeps the
                // previous result, while valid JSON missing both objects yields an empty
                // condition.
                weatherData = new WeatherCurrentCondition();

                JSONObject current = jobj.optJSONObject("current");
                if (current != null) {
                    // temperature
                    weatherData.setTempFahrenheit(current
                            .optString("temperature"));
                    weatherData.setTempCelcius(current
                            .optString("temperature"));

                    // windspeed
                    weatherData.setWindSpeedMile(current
                            .optString("wind_speed"));
                    weatherData.setWindSpeedKM(current.optString("wind_speed"));

                    // humidity
                    weatherData.setHumidity(current.optString("humidity"));

                    // wind direction
                    weatherData
                            .setWindDirection(current.optString("wind_dir"));

                    // icon
                    JSONArray icons = current.optJSONArray("weather_icons");
                    if (icons != null && icons.length() > 0) {
                        String iconValue = icons.get(0).toString();
                        if (iconValue != null && iconValue.trim().length() > 0) {
                            if (!iconValue.toLowerCase().startsWith("http:") && !iconValue.toLowerCase().startsWith("https:")) {
                                iconValue = "http:" + iconValue;
                            }
                            weatherData.setIconURL(iconValue);
                        }
                    }

                    JSONArray decription = current.optJSONArray("weather_descriptions");
                    if (decription != null && decription.length() > 0) {
                        String descriptionValue = decription.get(0).toString();
                        weatherData.setWeather(descriptionValue);
                    }
                }

                JSONObject location = jobj.optJSONObject("location");
                if (location != null) {
                    weatherData.setTimeZone(location.optString("timezone_id"));
                    weatherData.setLocalTime(location.optString("localtime"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
