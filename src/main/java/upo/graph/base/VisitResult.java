package upo.graph.base;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Data Structure che raccoglie i risultati ottenuti da una visita in ampiezza/profondità di un grafo
 */
public class VisitResult {
    //region FIELDS
    // Grafo oggetto della visita
    private final Graph graph;

    // Colore attribuito al vertice durante la visita (WHITE default)
    private Map<Integer, Color> vertexColor;

    // Vertice "padre" da dove si scopre il vertice tracciato dalla relazione
    private Map<Integer, Integer> parent;

    // Distanza dalla sorgente del singolo percorso
    private Map<Integer, Double> distance;

    // Tempistica d'inizio visita da parte dell'algoritmo
    private Map<Integer, Integer> startTime;

    // Tempistica fine visita da parte dell'algoritmo
    private Map<Integer, Integer> endTime;
    //endregion

    //region STATIC SCOPE
    /**
     * Colori possibili attribuibili al vertice durante una visita che implementi i seguenti algoritmi:
     * . DFS - Visita in profondità
     * . BFS - visita in ampiezza
     */
    public enum Color {
        /**
         * Declaration order is the ordinal order WHITE < GRAY < BLACK. setColor relies on
         * compareTo to allow only forward transitions, so reordering these constants breaks that
         * check.
         */
        WHITE,
        GRAY,
        BLACK;
    }
    //endregion

    public VisitResult(Graph graph) {
        // Only the reference is stored. Every membership check runs against the graph as it is at
        // call time, so a vertex removed after the visit makes its getters throw.
        this.graph = graph;

        // All maps start empty. Each getter supplies a default for any vertex never set.
        initialize();
    }

    //region METHODS

    //region MANAGMENT
    /**
     * Inizia con l'inizializzare tutte le liste ereditate
     */
    private void initialize(){
        //region INIT LISTS
        vertexColor = new HashMap<>();

        parent = new HashMap<>();

        distance = new HashMap<>();

        startTime = new HashMap<>();

        endTime = new HashMap<>();
        //endregion
    }

    /**
     * Restituisce i vertici root della foresta tracciata
     * @return Set di vertici dichiarati come root (1...*)
     */
    public Set<Integer> getRoots(){
        // Roots are the vertices with no parent entry. After a visit from r, this set contains r
        // plus every vertex the visit never reached.
        return graph.getVertices().stream()
                .filter(v -> !parent.containsKey(v))
                .collect(Collectors.toSet());
    }
    //endregion

    //region GETTER/SETTER
    /**
     * @param v vertice di cui si necessita conoscere il colore
     * @return colore attribuito al vertice
     * @throws NoSuchElementException se il vertice non appartiene al grafo all'interno dell'oggetto
     */
    public Color getColor(Integer v) throws NoSuchElementException{
        checkBelongs(v);
        // A missing entry counts as WHITE, so no per-vertex setup is needed. Vertices added to the
        // graph later also read as WHITE.
        return vertexColor.getOrDefault(v, Color.WHITE);
    }

    /**
     * @param v vertice di cui si necessita conoscere il colore
     * @param color tinta da definire
     * @throws IllegalArgumentException se il nuovo colore precede quello attuale (GRAY -> WHITE, BLACK -> GRAY o WHITE)
     * @throws NoSuchElementException se il vertice non appartiene al grafo all'interno dell'oggetto
     */
    public void setColor(Integer v, Color color) throws NoSuchElementException, IllegalArgumentException{
        checkBelongs(v);

        // Il colore 'grigio' è usato solo durante l'algoritmo
        // una volta che il vertice ha abbandonato il padre questo diventa grigio/visto e non può più tornare WHITE
        // Un vertice completato 'BLACK' non può tornare 'GRAY' o 'WHITE'
        if(this.getColor(v).compareTo(color) > 0)
            throw new IllegalArgumentException("Il colore di un vertice non puo' passare da GRAY a WHITE o da BLACK a GRAY o WHITE");
        // Setting the same color again is allowed, because compareTo returns 0.
        vertexColor.put(v, color);
    }

    /**
     * @param v vertice del quale è necessario ottenere il padre
     * @return il padre del vertice attraverso l'oggetto stesso
     * @throws NoSuchElementException se il vertice non appartiene al grafo all'interno dell'oggetto
     */
    public Integer getPartent(Integer v) throws NoSuchElementException{
        checkBelongs(v);
        // Returns null for roots and for unvisited vertices, since no entry exists for them.
        return parent.get(v);
    }

    /**
     * Imposta il genitore del nodo attraverso l'oggetto stesso
     * @param v vertice
     * @param parent vertice da settare come padre
     * @throws NoSuchElementException se il vertice o il padre non appartengono al grafo all'interno dell'oggetto
     */
    public void setParent(Integer v, Integer parent) throws NoSuchElementException, IllegalArgumentException{
        checkBelongs(v);
        // The parent must also be a vertex of the graph. Colors and cycles are not checked, and
        // any earlier parent is overwritten.
        checkBelongs(parent);

        this.parent.put(v, parent);
    }

    /**
     * @param v vertice di cui conoscere la distanza dal vertice iniziale
     * @return distanza dal vertice di partenza
     * @throws NoSuchElementException se il vertice non appartiene al grafo all'interno dell'oggetto
     */
    public Double getDistance(Integer v) throws NoSuchElementException{
        checkBelongs(v);
        // An unset distance reads as positive infinity, which is the starting value for BFS and
        // for relaxation.
        return distance.getOrDefault(v, Double.POSITIVE_INFINITY);
    }

    /**
     * Imposta la distanza del vertice dal vertice iniziale
     * @param v vertice di cui impostare la distanza dal root
     * @param distance valore di distanza da impostare
     * @throws NoSuchElementException se il vertice non appartiene al grafo all'interno dell'oggetto
     */
    public void setDistance(Integer v, double distance) throws NoSuchElementException, IllegalArgumentException{
        checkBelongs(v);

        // Any double is stored as given, including negative or infinite values.
        this.distance.put(v, distance);
    }

    /**
     * Recupera il momento d'inizio dell'analisi per un vertice specifico attraverso l'oggetto stesso
     * @param v vertice
     * @return Tempistica di partenza
     * @throws NoSuchElementException se il vertice non appartiene al grafo all'interno dell'oggetto
     */
    public Integer getStartTime(Integer v) throws NoSuchElementException{
        checkBelongs(v);

        // Integer.MAX_VALUE marks a vertex whose discovery time was never recorded.
        return startTime.getOrDefault(v, Integer.MAX_VALUE);
    }

    /**
     * Imposta il momento d'inizio dell'analisi all'interno della struttura dell'oggetto
     * @param v vertice da settare
     * @param startTime tempo d'inizio
     * @throws NoSuchElementException se il vertice non appartiene al grafo all'interno dell'oggetto
     */
    public void setStartTime(Integer v, Integer startTime) throws NoSuchElementException{
        checkBelongs(v);

        this.startTime.put(v, startTime);
    }

    /**
     * Recupera il momento fine analisi per un vertice specifico attraverso l'oggetto stesso
     * @param v vertice
     * @return Tempistica fine visita
     * @throws NoSuchElementException se il vertice non appartiene al grafo all'interno dell'oggetto
     */
    public Integer getEndTime(Integer v) throws NoSuchElementException{
        checkBelongs(v);

        // Integer.MAX_VALUE marks a vertex that was never finished, using the same sentinel as
        // getStartTime.
        return endTime.getOrDefault(v, Integer.MAX_VALUE);
    }

    /**
     * Imposta il momento di fine dell'analisi all'interno della struttura dell'oggetto
     * @param v vertice da settare
     * @param endTime tempo di fine visita
     * @throws NoSuchElementException se il vertice non appartiene al grafo all'interno dell'oggetto
     */
    public void setEndTime(Integer v, Integer endTime) throws NoSuchElementException{
        checkBelongs(v);

        this.endTime.put(v, endTime);
    }
    //endregion

    /**
     * Scatena un errore se il vertice non appartiene al grafo collezionato dall'oggetto stesso
     * @param v vertice da controllare
     */
    private void checkBelongs(Integer v){
        // The message includes the vertex value, so a null vertex shows up as "null" in it.
        if(!graph.containsVertex(v))
            throw new NoSuchElementException("Il vertice " + v + " non appartiene al grafo");
    }
    //endregion
}
