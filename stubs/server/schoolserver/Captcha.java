/*
 * Part of the school server stand-in: slide captchas. Each is a picture with a square hole and the
 * piece that fills it; letting the piece go within the tolerance of the hole passes it.
 */
package schoolserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.UUID;

import javax.imageio.ImageIO;

final class Captcha {

    private Captcha() {
    }

    /**
     * A new captcha whose hole lies where the seed's captcha setting puts it.
     */
    static JsonObject create(JsonObject data) {
        JsonObject setting = data.getAsJsonObject("captcha");
        String token = UUID.randomUUID().toString();
        if (!data.has("captchas")) {
            data.add("captchas", new JsonObject());
        }
        data.getAsJsonObject("captchas").addProperty(token, setting.get("x").getAsInt());
        int size = setting.get("pieceSize").getAsInt();
        JsonObject captcha = new JsonObject();
        captcha.addProperty("token", token);
        captcha.addProperty("url", "{host}/api/drag_captcha/" + token + ".png");
        captcha.addProperty("jigsaw", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(picture(size, size, -1, 0))));
        return captcha;
    }

    /**
     * The picture of a captcha, with its hole.
     */
    static byte[] image(JsonObject data, String token) {
        JsonObject setting = data.getAsJsonObject("captcha");
        if (!data.has("captchas") || !data.getAsJsonObject("captchas").has(token)) {
            throw new SchoolServer.ApiError(404, "验证码已失效");
        }
        return png(picture(setting.get("width").getAsInt(), setting.get("height").getAsInt(),
                data.getAsJsonObject("captchas").get(token).getAsInt(), setting.get("pieceSize").getAsInt()));
    }

    /**
     * Passes a piece let go at x within the tolerance, with the token that proves it; a captcha
     * is tried once.
     */
    static JsonObject validate(JsonObject data, String token, String x) {
        JsonObject captchas = data.has("captchas") ? data.getAsJsonObject("captchas") : new JsonObject();
        if (!captchas.has(token)) {
            throw new SchoolServer.ApiError(404, "验证码已失效");
        }
        int hole = captchas.remove(token).getAsInt();
        if (Math.abs(Integer.parseInt(x) - hole) > data.getAsJsonObject("captcha").get("tolerance").getAsInt()) {
            throw new SchoolServer.ApiError(400, "验证失败，请重试");
        }
        JsonObject passed = new JsonObject();
        passed.addProperty("token", "captcha-" + token);
        return passed;
    }

    private static BufferedImage picture(int width, int height, int holeX, int holeSize) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(holeX < 0 ? new Color(255, 193, 7) : new Color(144, 202, 249));
        graphics.fillRect(0, 0, width, height);
        if (holeX >= 0) {
            graphics.setColor(new Color(69, 90, 100));
            graphics.fillRect(holeX, 0, holeSize, holeSize);
        }
        graphics.dispose();
        return image;
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
