/*
 * Appends one line per call to registro.log in the plugin's data folder, holding a timestamp and
 * the level and message flattened to plain text. Each call opens and closes the file, and write
 * errors are printed, not thrown.
 */
package es.lanvalio.schat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class CustomLogger {
    private File logFile;

    public CustomLogger(SpanixChat plugin) {
        logFile = new File(plugin.getDataFolder(), "registro.log");
    }

    public void log(Component level, Component message) {
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write("[" + LocalDateTime.now() + "] ");
            writer.write("[" + PlainTextComponentSerializer.plainText().serialize(level) + "] ");
            writer.write(PlainTextComponentSerializer.plainText().serialize(message) + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
