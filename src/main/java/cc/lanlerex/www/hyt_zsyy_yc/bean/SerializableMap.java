/*
 * Serializable wrapper around a map from String keys to BodyParts. getMap returns the stored
 * reference, which may be null.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

        private Map<String, BodyParts> bodyPartsMap;

        public Map<String, BodyParts> getMap() {
                return bodyPartsMap;
        }

        public void setMap(Map<String, BodyParts> bodyPartsMap) {
                this.bodyPartsMap = bodyPartsMap;
        }

}
