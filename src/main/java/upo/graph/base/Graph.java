package upo.graph.base;

import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Vertices are Integer ids handed out by addVertex, and edges are pooled Edge objects. For edge
 * operations, IllegalArgumentException means an endpoint is missing from the graph, while
 * NoSuchElementException means the endpoints exist but the edge does not. All declared exceptions
 * are unchecked, so the throws clauses only document behaviour. The two getDFSTOTForest overloads
 * take either a single root or an array of roots.
 */
public interface Graph{
    /**
     * Aggiunge un vertice al grafo
     */
    int addVertex();

    /**
     * Restituisce i vertici appartenenti al grafo
     * @return Set di tutti i vertici presenti nel grafo
     */
    Set<Integer> getVertices();

    /**
     * Restituisce gli archi appartenenti al grafo, presenti in una lista di adiacenze
     * @return Set di tutti gli archi presenti nel grafo
     */
    Set<Edge> getEdges();

    /*
     * Restituisce la presenza o meno del vertice all'interno del grafo.
     * @param v vertice sul quale controllare la presenza
     */
    boolean containsVertex(Integer v);

    /**
     * Rimuove un vertice dal grafo e, se presente all'interno, tutti i suoi collegamenti con altri vertici
     * @param v da cancellare
     * @throws NoSuchElementException se il vertice non è presente
     */
    void removeVertex(Integer v) throws NoSuchElementException;

    /**
     * Aggiunge un arco al grafo
     * @param e da aggiungere al grafo
     * @throws IllegalArgumentException se source o target dell'arco non sono presenti
     */
    void addEdge(Edge e) throws IllegalArgumentException;

    /**
     * Restituisce la presenza o meno di un arco all'interno del grafo
     * @param e Arco da controllare
     * @throws IllegalArgumentException se source o traget dell'arco non sono presenti
     */
    boolean containsEdge(Edge e) throws IllegalArgumentException;

    /**
     * Rimuove un arco dal grafo
     * @param e da rimuovere dal grafo
     * @throws IllegalArgumentException se source o target dell'arco non sono presenti
     * @throws NoSuchElementException se l'arco non è presente
     */
    void removeEdge(Edge e) throws IllegalArgumentException, NoSuchElementException;

    /**
     * Restituisce i vertici adiacenti a quello passato come parametro
     * @param v vertice di cui si vogliono raccogliere gli adiacenti
     * @return Set<Integer> vertici adiacenti al vertice passato come parametro
     * @throws NoSuchElementException se il vertice non è presente
     */
    Set<Integer> getAdjacent(Integer v) throws NoSuchElementException;

    /**
     * Metodo che indica se due vertici del grafo sono adiacenti
     * @param v1 vertice
     * @param v2 vertice
     * @return se i due vertici sono adiacenti
     */
    boolean isAdjacent(Integer v1, Integer v2) throws IllegalArgumentException;

    /**
     * @return Restituisce il numero di vertici
     */
    int size();

    /**
     * @return Restituisce se il grafo è Direct (true) oppure Undirect (false)
     */
    boolean isDirected();

    /**
     * @return true se ci sono cicli
     */
    boolean isCyclic();

    /**
     * @return Restituisce (true) se il grafo Direct è anche un DAG o meno (false)
     */
    boolean isDAG();

    /** Differenze complessità tra le diverse rappresentazioni:
     *  Lista di adiacenza (ADJ)
     *  Matrice di adiacenza (MAT)
     *
     * Op.: | ORDINE GRANDEZZA ADJ | ORDINE GRANDEZZA MAT |
     *
     * addV:               O(1)              O(n^2)
     * remV:               O(n^2)            O(n^2)
     * addE:               O(1)              O(1)
     * remE:               O(n)              O(1)
     * containsVertex:     O(n)              O(1)
     * containsEdge:       O(n)              O(1)
     * getVertices:        O(n)              O(n)
     * getEdges:           O(n^2)            O(n^2)
     *
     * @param r numero vertice di partenza
     * @return rappresentazione dell'albero ottenuto attraverso l'algoritmo BFS
     */
    VisitResult getBFSTree(Integer r) throws UnsupportedOperationException, IllegalArgumentException;

    /**
     * L'algoritmo implementa la metodologia
     * STRICT ported (senza modificare le strutture dati contenute interne all'oggetto grafo)
     * @param r vertice iniziale
     * @return albero di ricerca in profondità
     */
    VisitResult getDFSTree(Integer r) throws UnsupportedOperationException, IllegalArgumentException;

    /**
     * Estrae la foresta relativa all'algoritmo DFS
     * @param r root da cui partire
     * @return foresta
     */
    VisitResult getDFSTOTForest(Integer r) throws UnsupportedOperationException, IllegalArgumentException;

    /**
     * Estrae la foresta relativa all'algoritmo DFS
     * @param r root da cui partire
     * @return foresta
     */
    VisitResult getDFSTOTForest(Integer[] r) throws UnsupportedOperationException, IllegalArgumentException;

    /**
     * @throws UnsupportedOperationException grafo non DAG
     * @return ordinamento topologico dall'oggetto stesso
     */
    Integer[] topologicalSort() throws UnsupportedOperationException;

    /**
     * @throws UnsupportedOperationException grafo non Direct
     * @return Set di componenti fortemente connesse contenute all'interno dell'oggetto
     */
    Set<Set<Integer>> stronglyConnectedComponents() throws UnsupportedOperationException;

    /**
     * @throws UnsupportedOperationException grafo non Undirect
     * @return Set di componenti connesse contenute all'interno dell'oggetto
     */
    Set<Set<Integer>> connectedComponents() throws UnsupportedOperationException;

    /**
     * Redeclaring equals does not force implementors to override it, because Object already
     * supplies it. Without an override, equality stays reference identity.
     */
    @Override
    boolean equals(Object o);
}
