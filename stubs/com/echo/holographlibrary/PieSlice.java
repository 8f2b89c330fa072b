// Stand-in for HoloGraphLibrary (com.echo.holographlibrary.PieSlice): one slice of a PieGraph.
package com.echo.holographlibrary;

public class PieSlice {
    int color = 0xFF33B5E5;
    float value;

    public void setColor(int color) {
        this.color = color;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
