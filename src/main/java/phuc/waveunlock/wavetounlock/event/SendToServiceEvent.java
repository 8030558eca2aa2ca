/*
 * An immutable event holding one Message; the enum names its three commands: stop the service,
 * enable the sensor or disable the sensor.
 */
package phuc.waveunlock.wavetounlock.event;

/**
 * Posted over EventBus to SensorService.
 */
public class SendToServiceEvent {
    public enum Message {
        STOP_SERVICE,
        ENABLE_SENSOR,
        DISABLE_SENSOR
    }

    private final Message message;

    public SendToServiceEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
