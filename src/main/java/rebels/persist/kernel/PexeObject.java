package rebels.persist.kernel;

/**
 * PexeObject 用于Pexe容器标识
 *
 */
public interface PexeObject {

}
