package com.welreno.dynamic.thank;

/**
 * The answer being thanked, when it came from an expert: who answered (pUid, pName, pHead), their
 * expert id (pDoctorId) and their listening service (listener_id).
 */
public class WorryDetailAnswer {
    public int pDoctorId;
    public int pUid;
    public int listener_id;
    public String pName;
    public String pHead;
}
