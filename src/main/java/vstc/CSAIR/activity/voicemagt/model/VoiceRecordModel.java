/*
 * Holds no fields or methods; the class body is empty.
 */
package vstc.CSAIR.activity.voicemagt.model;

public class VoiceRecordModel {
}
