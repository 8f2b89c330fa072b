package ws.e2m.main.models;

/** The current weather at the venue, as the weather parsers read it. */
public class WeatherCurrentCondition {
    private String weather, tempCelcius, tempFahrenheit, temprature, humidity, windCondition, windDirection,
            windSpeedMile, windSpeedKM, icon, iconURL, localTime, timeZone;

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTempCelcius() {
        return tempCelcius;
    }

    public void setTempCelcius(String tempCelcius) {
        this.tempCelcius = tempCelcius;
    }

    public String getTempFahrenheit() {
        return tempFahrenheit;
    }

    public void setTempFahrenheit(String tempFahrenheit) {
        this.tempFahrenheit = tempFahrenheit;
    }

    public void setTemprature(String temprature) {
        this.temprature = temprature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setWindCondition(String windCondition) {
        this.windCondition = windCondition;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindSpeedMile(String windSpeedMile) {
        this.windSpeedMile = windSpeedMile;
    }

    public String getWindSpeedKm() {
        return windSpeedKM;
    }

    public void setWindSpeedKM(String windSpeedKM) {
        this.windSpeedKM = windSpeedKM;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
