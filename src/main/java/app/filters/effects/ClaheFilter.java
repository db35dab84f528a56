/*
 * Applies contrast-limited adaptive histogram equalization to image luminance, then scales each
 * RGB channel by how much its pixel's luminance changed. apply places tile centres on a 127-pixel
 * grid and gets a clipped cumulative transform for each centre from histogram and buildCdf. It
 * then blends the four nearest transforms bilinearly for each pixel. The pixels, width and height
 * fields are overwritten on every apply call.
 */
package app.filters.effects;

import android.graphics.Bitmap;

import app.image.AppUtils;
import util.log.Logger;

public class ClaheFilter implements BitmapFilter {
    public int[][] pixels; // [x][y] значения цветов пикселей в формате ARGB
    public int width;
    public int height;

    @Override
    public Bitmap apply(Bitmap bitmap) {
        Logger.d("Apply CLAHE filter");
        // Histogram windows are 127 pixels square: radius gridSize >> 1 = 63 around each centre.
        final int gridSize = 127;
        final int clipSize = 6; // "относительный" размер клипа гистограммы
        // Top bin index: there are 256 bins, and lum / 255f * tones maps each luminance to the bin
        // with the same number.
        final int tones = 255;

        pixels = AppUtils.toPixelMatrix(bitmap);
        width = pixels.length;
        height = pixels[0].length;

        int[][] lumin = new int[width][height]; // матрица яркостей
        int[][] out = new int[width][height]; // результат преобразования

        float redK = 0.21f, greenK = 0.72f, blueK = 0.07f; // коэффициенты пикселей

        // преобразование в оттенк серого
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[x][y];
                int r = (p >> 16) & 0xff;
                int g = (p >> 8) & 0xff;
                int b = p & 0xff;
                // E.g. (100, 50, 20) gives 21 + 36 + 1.4 = 58.4, stored as 58.
                lumin[x][y] = (int)(redK * r + greenK * g + blueK * b + 0.5);
            }
        }

        // Six times the mean bin count of a full window: 6 * 127 * 127 / 255 = 379.5, rounded to
        // 380.
        int clipLimit = (int) ((float) clipSize * gridSize * gridSize / tones + 0.5f);

        // определение координат центров секций сетки
        int[] xGrid, yGrid;
        int remainX = width - (width / gridSize) * gridSize;
        int countX = width / gridSize;
        int countY = height / gridSize;
        switch (remainX) {
            case 0: {
                xGrid = new int[countX];
                for (int i = 0; i < countX; i++) {
                    // Centres sit at 64 + 127 * i, e.g. 64, 191 and 318 for width 381.
                    xGrid[i] = (gridSize >> 1) + 1 + i * gridSize;
                }
                break;
            }
            case 1: {
                xGrid = new int[countX + 1];
                for (int i = 0; i < countX; i++) {
                    xGrid[i] = (gridSize >> 1) + 1 + i * gridSize;
                }
                xGrid[countX] = width - (gridSize >> 1) - 1; // правый центр
                break;
            }
            // Other remainders add a centre 64 pixels in from each edge and shift the inner ones
            // by half the remainder; width 300 gives centres 64, 87, 214 and 236.
            default: {
                xGrid = new int[countX + 2];
                xGrid[0] = (gridSize >> 1) + 1; // левый центр
                for (int i = 0; i < countX; i++) {
                    xGrid[i + 1] = (gridSize >> 1) + 1 + i * gridSize + remainX / 2; // центр сетки
                }
                xGrid[countX + 1] = width - (gridSize >> 1) - 1; // правый центр
                break;
            }
        }

        int remainY = height - (height / gridSize) * gridSize;
        switch (remainY) {
            case 0: {
                yGrid = new int[countY];
                for (int i = 0; i < countY; i++) {
                    yGrid[i] = (gridSize >> 1) + 1 + i * gridSize;
                }
                break;
            }
            case 1: {
                yGrid = new int[countY + 1];
                for (int i = 0; i < countY; i++) {
                    yGrid[i] = (gridSize >> 1) + 1 + i * gridSize;
                }
                yGrid[countY] = height - (gridSize >> 1) - 1; // нижний центр
                break;
            }
            default: {
                yGrid = new int[countY + 2];
                yGrid[0] = (gridSize >> 1) + 1; // верхний центр
                for (int i = 0; i < countY; i++) {
                    yGrid[i + 1] = (gridSize >> 1) + 1 + i * gridSize + remainY / 2; // центр сетки
                }
                yGrid[countY + 1] = height - (gridSize >> 1) - 1; // нижний центр
                break;
            }
        }

        // yi runs one past the last centre. Its first and last values are the edge bands above and
        // below the outer centres, and the values between span consecutive centre rows.
        for (int yi = 0; yi <= yGrid.length; yi++) {
            int yj = Math.max(0, yi - 1);
            int yk = Math.min(yGrid.length - 1, yi);
            int dy = yGrid[yk] - yGrid[yj]; // высота секции по Y
            float blr[], brd[]; // значения преобразования для левого и правого края гистограмм, далее последовательно обновляются на середине и правом краю
            // Left-column transforms at the band's upper and lower centre rows, shared when yj
            // equals yk.
            int[] hist = histogram(gridSize >> 1, tones, xGrid[0], yGrid[yj], lumin, width, height);
            blr = buildCdf(hist, clipLimit);
            if (yj == yk) {
                brd = blr;
            } else {
                hist = histogram(gridSize >> 1, tones, xGrid[0], yGrid[yk], lumin, width, height);
                brd = buildCdf(hist, clipLimit);
            }
            // Edge bands reach the image border; inner bands stop just before the next centre.
            int startY = yi == 0 ? 0 : yGrid[yj];
            int endY = yi < yGrid.length ? yGrid[yk] : height;

            float lt[], ld[]; // значения преобразования для левого и правого края гистограмм, далее последовательно обновляются на середине и правом краю
            for (int xi = 0; xi <= xGrid.length; xi++) {
                int xj = Math.max(0, xi - 1);
                int xk = Math.min(xGrid.length - 1, xi);
                int dx = xGrid[xk] - xGrid[xj]; // ширина секции по X
                if (xj == xk) {
                    lt = blr;
                    ld = brd;
                } else {
                    hist = histogram(gridSize >> 1, tones, xGrid[xk], yGrid[yj], lumin, width, height);
                    lt = buildCdf(hist, clipLimit);
                    if (yj == yk) {
                        ld = lt;
                    } else {
                        hist = histogram(gridSize >> 1, tones, xGrid[xk], yGrid[yk], lumin, width, height);
                        ld = buildCdf(hist, clipLimit);
                    }
                }
                int startX = xi == 0 ? 0 : xGrid[xj];
                int endX = xi < xGrid.length ? xGrid[xk] : width;

                // коррекция зоны
                for (int y = startY; y < endY; y++) {
                    // dy is 0 in edge bands; float division by it does not throw, and yp goes
                    // unused there because yj equals yk.
                    float yp = (float) (yGrid[yk] - y) / dy;
                    for (int x = startX; x < endX; x++) {
                        // Band limits come from grid centres, which need not lie inside the image.
                        if(x < 0 || y < 0 || lumin.length <= x || lumin[0].length <= y) continue;
                        // 1 at the left centre, 0 at the right; centres 87 and 214 with x 150 give
                        // 64 / 127.
                        float xp = (float) (xGrid[xk] - x) / dx;
                        // All four lookups use the pixel's own luminance bin: blr and lt on the
                        // upper centre row, brd and ld on the lower one.
                        float p00 = blr[round(lumin[x][y] / 255f * tones)];
                        float p01 = lt[round(lumin[x][y] / 255f * tones)];
                        float p10 = brd[round(lumin[x][y] / 255f * tones)];
                        float p11 = ld[round(lumin[x][y] / 255f * tones)];
                        float ip0, ip1;
                        if (xj == xk) {
                            ip0 = p00;
                            ip1 = p10;
                        } else {
                            ip0 = (1 - xp) * p01 + xp * p00;
                            ip1 = (1 - xp) * p11 + xp * p10;
                        }

                        float p = (yj == yk) ? ip0 : (1 - yp) * ip1 + yp * ip0;
                        // Scales to 0..tones and clamps, which also bounds the negative entries
                        // buildCdf produces below a tile's first occupied bin.
                        p = Math.max(0, Math.min(tones, round(p * tones)));
                        out[x][y] = round(p);
                    }
                }
                // The right-column transforms become the next band's left ones, so each is built
                // once per row band.
                blr = lt;
                brd = ld;
            }
        }

        // перенос окрашеной матрицы в результат
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[x][y];
                int r = (p >> 16) & 0xff;
                int g = (p >> 8) & 0xff;
                int b = p & 0xff;
                // Luminance gain: 58 raised to 87 gives 1.5, turning (100, 50, 20) into (150, 75,
                // 30). Pixels with luminance 0 get gain 0, which avoids dividing by zero.
                float c = lumin[x][y] == 0 ? 0 : (float) out[x][y] / lumin[x][y];
                r = Math.max(0, Math.min(255, (int) (r * c + 0.5)));
                g = Math.max(0, Math.min(255, (int) (g * c + 0.5)));
                b = Math.max(0, Math.min(255, (int) (b * c + 0.5)));
                pixels[x][y] = (0xff << 24) | (r << 16) | (g << 8) | b;
            }
        }

        // Reorders the [x][y] matrix into the row-major array that createBitmap expects, at index
        // y * width + x.
        int width = pixels.length;
        int height = pixels[0].length;
        int[] intPixels = new int[width * height];
        int x = 0;
        for (int[] column : pixels) {
            for (int j = 0; j < height; j++) {
                int pixel = column[j];
                intPixels[j * width + x] = pixel;
            }
            x++;
        }
        bitmap = Bitmap.createBitmap(intPixels, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    /**
     * Counts luminance bins in a (2 * radius + 1) square window clipped to the image, so border
     * windows hold fewer than the full 16129 pixels at radius 63.
     */
    public final int[] histogram(int radius, int tones, int centerX, int centerY, int[][] lum, int width, int height) {
        int[] hist = new int[tones + 1];

        int startX = Math.max(0, centerX - radius);
        int startY = Math.max(0, centerY - radius);
        int endX = Math.min(width, centerX + radius + 1);
        int endY = Math.min(height, centerY + radius + 1);

        for (int y = startY; y < endY; y++) {
            for (int x = startX; x < endX; x++) {
				int color = lum[x][y];
				hist[round(color / 255f * tones)]++;
            }
        }

        return hist;
    }

    /**
     * Clips bins at clipLimit and spreads the excess over all bins, repeating until a pass clips
     * the same total as the previous one, then accumulates the bins into a transform scaled to
     * 0..1. It works on a copy, so hist is unchanged.
     */
    public final float[] buildCdf(int[] hist, int clipLimit) {
        int[] histCopy = new int[hist.length];
        System.arraycopy(hist, 0, histCopy, 0, histCopy.length);

        // Starting at 0 ends the loop after one pass when no bin exceeds the limit.
        int redistPrev = 0;
        while (true) {
            int redist = 0;
            for (int i = 0; i < histCopy.length; i++) {
                int excess = histCopy[i] - clipLimit;
                if (excess > 0) {
                    redist += excess;
                    histCopy[i] = clipLimit;
                }
            }
            // Распределение избыточных пикселей
            int stepSize = redist / hist.length;
            // E.g. redist 600 adds 2 to each of 256 bins; the remainder 88 gives stride 255 / 88 =
            // 2, which adds one more to bins 1, 3, 5 and onward.
            int upper = redist % histCopy.length;
            for (int i = 0; i < histCopy.length; i++) {
                histCopy[i] += stepSize;
            }
            if (upper != 0) {
                stepSize = (int) ((histCopy.length - 1) / upper);
                for (int i = stepSize / 2; i < histCopy.length; i += stepSize) {
                    histCopy[i]++;
                }
            }
            // Respreading can push bins over the limit again; the check follows that pass's
            // spread, so the result includes it.
            if (redist == redistPrev) { // Дальнейший цикл перераспределения не имеет смысла
                int firstNotZero = histCopy.length - 1; // Пустые бины с начала гистограммы
                // Setting firstNotZero to i also ends the loop, so the search stops at the first
                // non-empty bin.
                for (int i = 0; i < firstNotZero; i++) {
                    if (histCopy[i] != 0) {
                        firstNotZero = i;
                    }
                }

                int sum = 0;
                for (int i = firstNotZero; i < histCopy.length; i++) { // Создание преобразования
                    sum += histCopy[i];
                    histCopy[i] = sum;
                }

                int minCdf = histCopy[firstNotZero];
                int maxCdf = histCopy[histCopy.length - 1];

                float[] transform = new float[histCopy.length];
                for (int i = 0; i < transform.length; i++) {
                    float cn = histCopy[i] - minCdf;
                    float cd = (maxCdf - minCdf);
                    // This gives 0 at the first occupied bin and 1 at the last; a tile with one
                    // occupied bin keeps its tones.
                    transform[i] = cd == 0 ? (float) i / (transform.length - 1) : cn / cd;
                }

                return transform;
            }
            redistPrev = redist;
        }
    }

    /**
     * Rounds halves up for non-negative input; negatives truncate toward zero, e.g. -0.7 gives 0.
     */
    public final int round(float value) {
        return (int) (value + 0.5f);
    }
}
