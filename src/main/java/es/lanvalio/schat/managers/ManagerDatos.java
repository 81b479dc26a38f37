/*
 * Counts sent messages in memory; otroMensajeMas adds one and getMensajesEnviados reads the total.
 */
package es.lanvalio.schat.managers;

public class ManagerDatos {
    private int mensajesEnviados = 0;
    public int getMensajesEnviados() {
        return mensajesEnviados;
    }
    public void otroMensajeMas() {
        this.mensajesEnviados++;
    }
}
