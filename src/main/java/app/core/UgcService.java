package app.core;

/** The service a UgcManager works through. */
public interface UgcService {
}
